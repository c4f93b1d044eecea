/*
 * Shows a two-column grid of topics fetched from a remote list endpoint, and tapping a topic opens
 * the detail screen with that topic's id as a string extra. The static load method is shared with
 * the detail screen. It wires the RecyclerView, sends the GET, then appends the parsed body to the
 * caller's list and refreshes the caller's adapter, so the list and adapter passed in must be a
 * matching pair.
 */
package com.app.jdxsxp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jdxsxp.Bizhi51.adapter.FindZhuantiAdapter;
import com.app.jdxsxp.Bizhi51.model.BizhiZhuantiModel;
import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题列表，点击进入专题图片
 */
public class ZhuanTiActivity extends AdBaseActivity {
    /**
     * Backing list, shared by reference with the adapter; load appends to it, and the adapter sees
     * the new items once notified.
     */
    List<BizhiZhuantiModel.BodyBean> moredata = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuan_ti);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("专题");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        FindZhuantiAdapter adapter = new FindZhuantiAdapter(this, moredata);
        // The id is turned into a String by concatenation because the detail screen reads it back
        // with getStringExtra.
        adapter.setOnItemClickLitener((view, position) ->
                startActivity(new Intent(this, ZhuanTiDetailActivity.class).putExtra("id", moredata.get(position).getId() + "")));
        load(this, "http://api.bizhi.51app.cn/w/specialList//1.do", moredata, adapter);
    }

    /**
     * 取专题接口的 body，追加到列表并刷新
     */
    static void load(AdBaseActivity activity, String url, List<BizhiZhuantiModel.BodyBean> list, FindZhuantiAdapter adapter) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setAdapter(adapter);
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A parse error or a missing body throws inside the try, is only printed, and
                    // leaves the list unchanged.
                    list.addAll(GsonUtil.buildGson().fromJson(new String(responseBody), BizhiZhuantiModel.class).getBody());
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // HTTP failures are ignored, so the grid simply stays as it was.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }
}
