/*
 * Picture grid screen: it downloads a text list of image addresses, one per line, and shows each
 * as a grid cell. Subclasses change the source, the title and the tap action through getListUrl,
 * getTitleName and onPicClick. By default a tap opens MakePicRingsActivity with the address under
 * "PICBGIMGURL". The progress bar shows from the start of the request until either callback runs.
 */
package com.app.jdxsxp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.ImageLoader;
import com.app.jdxsxp.util.ShareUtil;
import com.app.jdxsxp.util.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个祝福分类的图片："ZHUFUKEY" 为图片列表地址（每行一个图片地址），点图片进入制作卡片
 */
public class ZaoanDetailActivity extends AdBaseActivity {
    private ProgressBar mProgressBar;
    private BaseAdapter adapter;
    /**
     * Filled by iniData and read by position by the adapter and the click handler.
     */
    List<String> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zaoan_detail);
        ((TextView) findViewById(R.id.tool_bar_title)).setText(getTitleName());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_share).setOnClickListener(v -> ShareUtil.sharedown(this));
        mProgressBar = findViewById(R.id.mProgressBar);
        GridView mGrideView = findViewById(R.id.gride);
        mGrideView.setAdapter(adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public Object getItem(int i) {
                return mList.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    // Inflated against the grid for layout params but not attached; the GridView
                    // attaches it.
                    view = getLayoutInflater().inflate(R.layout.layout_meinvbaogdetail, viewGroup, false);
                }
                ImageLoader.LoaderNet(ZaoanDetailActivity.this, R.drawable.space_zhengfanxing, mList.get(i), (ImageView) view.findViewById(R.id.img));
                return view;
            }
        });
        // Goes through onPicClick so subclasses decide what a tap opens.
        mGrideView.setOnItemClickListener((parent, view, i, id) -> onPicClick(mList.get(i)));
        iniData(getListUrl());
    }

    protected String getListUrl() {
        return getIntent().getStringExtra("ZHUFUKEY");
    }

    protected String getTitleName() {
        return "祝福图片";
    }

    protected void onPicClick(String url) {
        startActivity(new Intent(this, MakePicRingsActivity.class).putExtra("PICBGIMGURL", url));
    }

    /**
     * Both callbacks hide the progress bar, so it does not stay up after a reply.
     */
    private void iniData(String url) {
        mProgressBar.setVisibility(View.VISIBLE);
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                mProgressBar.setVisibility(View.GONE);
                // Appends each line as one image address, decoded with the platform default
                // charset.
                mList.addAll(TimeControlUtils.readLines(new String(responseBody)));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed download leaves the grid empty.
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }
}
