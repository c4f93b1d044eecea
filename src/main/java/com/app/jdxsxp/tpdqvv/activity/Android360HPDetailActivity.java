package com.app.jdxsxp.tpdqvv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.PicActivity;
import com.app.jdxsxp.activity.SearchAndroidSPBZActivity;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.tpdqvv.model.Android360Model;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.ImageLoader;
import com.app.jdxsxp.util.MyProgressDialog;
import com.app.jdxsxp.util.ToastUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a paged grid of wallpapers for one category and opens a full view of the picture tapped.
 * The category id and title come from the launching intent. onCreate builds the views before
 * iniDta requests the first 99 items at offset 0. Each usable reply appends its items to mList on
 * the UI thread and stores its offset in page. A pull from the bottom requests the 99 items after
 * page, while a pull from the top only shows a notice.
 */
public class Android360HPDetailActivity extends AdBaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private SwipyRefreshLayout srlForum;
    /**
     * Created in iniUI before the first request is sent, then notified by every successful load.
     */
    private myAdapter adapter;
    private String cid;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_360hp);
        // ID1 holds the category id string that is placed after cid= in every request URL.
        cid = getIntent().getStringExtra("ID1");
        title = getIntent().getStringExtra("title");
        iniUI();
        // page is still 0 here, so the first request starts at offset 0.
        iniDta(page);

    }

    String[] picNums = {"2032", "3891", "8193", "4828", "2032", "3891", "8193", "4828", "2032", "3891", "8193", "4828", "4828"};
    int[] ids = {5, 6, 9, 10, 11, 12, 14, 15, 16, 22, 26, 30, 35};
    /**
     * Start offset, counted in items, of the last page that arrived. It begins at 0 and grows by
     * 99 per pull from the bottom whose page arrives.
     */
    int page = 0;

    private void iniDta(int start) {
        MyProgressDialog.dialogShow(this);
        String baseUrl = "http://wallpaper.apc.360.cn/index.php?c=WallPaperAndroid&a=getAppsByCategory&count=99&cid=";
        // For example, cid 9 and start 99 give an address ending in count=99&cid=9&start=99.
        String url = baseUrl + cid + "&start=" + start;
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String json = new String(responseBody);

                    MyProgressDialog.dialogHide();
                    // An empty body shows the failure message and leaves page and the grid
                    // unchanged.
                    if (json.isEmpty()) {
                        Toast.makeText(Android360HPDetailActivity.this, "抱歉加载失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Gson gson = GsonUtil.buildGson();
                    // A reply without a data list gives null here. It shows the failure message
                    // and leaves page where it was.
                    List<Android360Model.DataBean> dataList = gson.fromJson(json, Android360Model.class).getData();
                    if (dataList == null) {
                        Toast.makeText(Android360HPDetailActivity.this, "抱歉加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        // A present but empty list still moves page forward. If the list at offset
                        // 99 is empty, page becomes 99 and the next pull asks for 198.
                        page = start;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each arriving page is appended below the pages already shown.
                                mList.addAll(dataList);
                                adapter.notifyDataSetChanged();
                            }
                        });

                    }


                } catch (Exception e) {
                    // A parse error, or a null body, ends here with the same failure message.
                    Toast.makeText(Android360HPDetailActivity.this, "抱歉加载失败", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure shows no message. The offset stays, so the next pull asks for the same
                // 99 items again.
                MyProgressDialog.dialogHide();
            }


        });
    }






    /**
     * Every wallpaper loaded so far, in arrival order. The grid and the click handler both index
     * it by position.
     */
    List<Android360Model.DataBean> mList = new ArrayList<>();

    private void iniUI() {
        srlForum = findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.text_seclet);
        srlForum.setOnRefreshListener(this);

        View tv_share = findViewById(R.id.tv_share);
        tv_share.setVisibility(View.VISIBLE);

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Android360HPDetailActivity.this, SearchAndroidSPBZActivity.class));

            }
        });
        ((TextView) findViewById(R.id.tool_bar_title)).setText(title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        GridView gr = findViewById(R.id.gride);
        gr.setAdapter(adapter = new myAdapter());


        gr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Opens the picture screen with the same URL the grid cell loads.
                PicActivity.StartActivity(Android360HPDetailActivity.this, mList.get(position).getUrl());

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull from the top loads nothing. It shows a notice and stops the indicator.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(this, "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            // 每次向后翻99条
            int newPage = page + 99;
            // For example, once the pages at 0 and 99 have arrived, page is 99 and this requests
            // start=198.
            iniDta(newPage);

            // The offset advances when the page arrives, not when the request is sent.
            // The swipe indicator stops at once; the progress dialog covers the load instead.
            srlForum.setRefreshing(false);
        }
    }

    /**
     * Rows come straight from mList. getItem and getItemId both return the position itself.
     */
    public class myAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A row is inflated only when no recycled view is offered. Its holder is kept in the
            // tag for reuse.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.layout_baidu, null);
                vh.imgView = convertView.findViewById(R.id.img);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();

            }

            ImageLoader.LoaderNet(Android360HPDetailActivity.this, R.drawable.space_zhengfanxing, mList.get(position).getUrl(), vh.imgView);

            return convertView;
        }


    }

    /**
     * Stored in each row's tag, so a recycled row reuses its image view without a lookup.
     */
    class ViewHolder {
        private ImageView imgView;
    }
}
