/*
 * Vertical-wallpaper search. The categories show as chips; a chip opens that category's wallpapers
 * in ThreeFenleiDetailActivity. A keyword searched with the search button or Enter shows the
 * matching wallpapers below, 30 a page; pulling up loads the next page and a tap opens the picture.
 */
package com.app.jdxsxp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.model.AndroidBZModel;
import com.app.jdxsxp.model.AndroidFLModel;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.DownloadGuolvData;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.ImageLoader;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SearchAndroidSPBZActivity extends AdBaseActivity implements SwipyRefreshLayout.OnRefreshListener {

    String categoryUrl = "http://service.picasso.adesk.com/v1/vertical/category?adult=false&first=1";
    String url = "http://so.picasso.adesk.com/v1/search/vertical/resource/";
    String url2 = "?limit=30&channel=m&adult=false&first=1&order=new&skip=";
    int pager = 0;
    private String title;
    private EditText mEditText;
    private TagFlowLayout mFlowLayout;
    private SwipyRefreshLayout srlForum;
    private myAdapter myAdapter;
    List<AndroidBZModel.ResBean.VerticalBean> mdata = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchfenlei);
        iniUI();
        iniCategory();
    }

    private void iniUI() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchData();
            }
        });
        mEditText = findViewById(R.id.editText);
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    SearchData();
                }
                return false;
            }
        });
        mFlowLayout = findViewById(R.id.id_flowlayout);
        srlForum = findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.text_seclet);
        srlForum.setOnRefreshListener(this);
        GridView gride = findViewById(R.id.gride);
        gride.setAdapter(myAdapter = new myAdapter());
        gride.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PicActivity.StartActivity(SearchAndroidSPBZActivity.this, mdata.get(position).getWp());
            }
        });
    }

    private void iniCategory() {
        AsyncHttpClientUtil.getInstance().get(categoryUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    final List<AndroidFLModel.ResBean.CategoryBean> category = GsonUtil.buildGson().fromJson(new String(responseBody), AndroidFLModel.class).getRes().getCategory();
                    mFlowLayout.setAdapter(new TagAdapter<AndroidFLModel.ResBean.CategoryBean>(category.toArray(new AndroidFLModel.ResBean.CategoryBean[0])) {
                        @Override
                        public View getView(FlowLayout parent, int position, AndroidFLModel.ResBean.CategoryBean bean) {
                            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_only_text, parent, false);
                            tv.setText(bean.getName());
                            return tv;
                        }
                    });
                    mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            startActivity(new Intent(SearchAndroidSPBZActivity.this, ThreeFenleiDetailActivity.class).putExtra("position", category.get(position).getId()));
                            return true;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * A new keyword starts again at the first page; a pull from the bottom asks for the next one.
     */
    private void SearchData() {
        title = mEditText.getText().toString().trim();
        if (DownloadGuolvData.guolvString.contains(title)) {
            Toast.makeText(this, "抱歉~没有收录该搜索词", Toast.LENGTH_SHORT).show();
            return;
        }
        pager = 0;
        mdata.clear();
        myAdapter.notifyDataSetChanged();
        iniData();
    }

    private void iniData() {
        AsyncHttpClientUtil.getInstance().get(url + title + url2 + pager, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    List<AndroidBZModel.ResBean.VerticalBean> vertical = GsonUtil.buildGson().fromJson(new String(responseBody), AndroidBZModel.class).getRes().getVertical();
                    mdata.addAll(vertical);
                    myAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the bottom reaches here (the layout sets srl_direction to bottom).
        if (title != null) {
            pager += 30;
            iniData();
        }
        srlForum.setRefreshing(false);
    }

    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mdata.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_shouye, parent, false);
            }
            ImageLoader.LoaderNet(SearchAndroidSPBZActivity.this, R.drawable.space_shuxing, mdata.get(position).getThumb(), (ImageView) convertView.findViewById(R.id.img));
            return convertView;
        }
    }
}
