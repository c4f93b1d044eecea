/*
 * Shows one theme, whose id comes from the "id" extra. The detail JSON is fetched from url + id +
 * query. The response supplies the banner image, the toolbar and background colours, the title
 * text and colour, and a list of wallpapers that fills a grid with thumbnails. Tapping a thumbnail
 * opens PicActivity with that wallpaper's large image address.
 */
package com.app.jdxsxp.tpdqvv.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.PicActivity;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.model.MeiZuZhuanTiDetailModel;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.ImageLoader;
import com.app.jdxsxp.util.TimeControlUtils;
import com.app.jdxsxp.view.GridView_ScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MeizuZhuanTiDetailActivity extends AdBaseActivity implements View.OnClickListener {

    /**
     * The theme id is placed between this path and the query string when the request URL is built.
     */
    String url = "http://api-theme.meizu.com/wallpapers/public/special/detail/";
    String query = "?os=23&mzos=5.0&screen_size=1080x1920&language=zh-CN&locale=cn&country=&imei=861402038611733&sn=A02AECP829IKA&device_model=M1%20E&uid=141507966&firmware=Flyme%205.2.1.5Y&v=5.2.41&vc=22&net=wifi";
    private ImageView mImageView;
    List<MeiZuZhuanTiDetailModel.ValueBean.WallpapersBean> mList = new ArrayList<>();
    private Toolbar mToolbar;
    private myAdapter myAdapter;
    private TextView text;
    private View linearlayout;
    private String themeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        Intent intent = getIntent();
        themeId = intent.getStringExtra("id");
        iniUI();
        // Views and adapter must exist before the request, because the success callback writes
        // into them directly.
        initData();

    }


    private void initData() {
        // When a proxy is detected, a toast is shown and nothing is requested, so the screen keeps
        // the white toolbar and an empty grid.
        if (TimeControlUtils.isSetWifiProxy(this)) {
            Toast.makeText(this, "当前网络异常！！", Toast.LENGTH_SHORT).show();
            return;
        }
        AsyncHttpClientUtil.getInstance().get(url + themeId + query, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                MeiZuZhuanTiDetailModel modle = GsonUtil.buildGson().fromJson(data, MeiZuZhuanTiDetailModel.class);
                MeiZuZhuanTiDetailModel.ValueBean value = modle.getValue();
                // A reply without a value leaves the header and the grid unchanged.
                if (value == null) {
                    return;
                }
                MeiZuZhuanTiDetailModel.ValueBean.DetailBean detail = value.getDetail();
                String banner = detail.getBanner();
                MeiZuZhuanTiDetailModel.ValueBean.DetailBean.ColorsBean colors = detail.getColors();
                ImageLoader.LoaderNetn(MeizuZhuanTiDetailActivity.this, banner, mImageView);
                // Color.parseColor reads strings such as "#FFFFFF". The toolbar and the layout
                // behind it get the same background colour.
                mToolbar.setBackgroundColor(Color.parseColor(colors.getBg_color()));
                linearlayout.setBackgroundColor(Color.parseColor(colors.getBg_color()));
                text.setTextColor(Color.parseColor(colors.getText_color()));
                text.setText(detail.getName());
                List<MeiZuZhuanTiDetailModel.ValueBean.WallpapersBean> wallpapers = value.getWallpapers();
                // When wallpapers is null the header has already been applied, and only the grid
                // stays empty.
                if (wallpapers == null) {
                    return;
                }

                mList.addAll(wallpapers);
                myAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }


        });

    }

    private void iniUI() {
        GridView_ScrollView gvScrollView = findViewById(R.id.gride);
        mToolbar = findViewById(R.id.toolbar);
        text = findViewById(R.id.tool_bar_title);
        text.setVisibility(View.VISIBLE);
        // White is only the starting colour. A successful reply replaces it with the theme's own
        // colour.
        mToolbar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        linearlayout = findViewById(R.id.linearlayout);
        findViewById(R.id.iv_back).setOnClickListener(this);
        myAdapter = new myAdapter();
        gvScrollView.setAdapter(myAdapter);
        mImageView = findViewById(R.id.banner);
        gvScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The grid holds nothing but wallpapers, so its position indexes mList directly.
                PicActivity.StartActivity(MeizuZhuanTiDetailActivity.this,  mList.get(position).getBig_pap_address());
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_share:

                break;
            default:
        }
    }

    /**
     * Reads mList directly. getCount tracks its size, and getView binds the small image address of
     * each entry.
     */
    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled cell already carries its holder as a tag, so the view is only inflated
            // and looked up for new cells.
            if (view == null) {
                holder = new ViewHolder();
                // Inflated with no parent, so the grid sets the cell's layout parameters itself.
                view = getLayoutInflater().inflate(R.layout.layout_bizhizhuanti, null);
                holder.mImageView = view.findViewById(R.id.img);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            ImageLoader.LoaderNetn(MeizuZhuanTiDetailActivity.this, mList.get(i).getSmall_pap_address(), holder.mImageView);
            return view;
        }

        class ViewHolder {
            private ImageView mImageView;
        }
    }
}
