/*
 * Shows the ring screen: a left list of categories and a grid of videos, both filled from one JSON
 * file fetched at creation. onCreate wires both adapters and their click handlers before iniData
 * runs, and the fenlei and video arrays hold the parsed entries in the same order as the adapter
 * rows. A category tap opens the detail screen with that category's url. A video tap passes its
 * hash, id, title and cover to VideoPlayActivity.
 */
package com.app.jdxsxp.rings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.LingshengDeteailActivity;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 铃声：铃声分类（打开铃声大全）和铃声视频（按 video_hash/video_id 取播放地址播放）
 */
public class MainRingActivity extends AdBaseActivity {

    private static final String RING_URL = "http://cdn.sample-host.example/lingshengdaquan.json";

    /**
     * Empty until the response arrives, so the lists show no rows before then; on success the
     * whole array is replaced.
     */
    private JSONArray fenlei = new JSONArray();
    private JSONArray video = new JSONArray();
    private ArrayAdapter<String> fenleiAdapter, videoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_rings);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("铃声");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        ListView listview = findViewById(R.id.left_listview);
        fenleiAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listview.setAdapter(fenleiAdapter);
        // Row index i matches the fenlei index because the adapter was filled in order from the
        // same array.
        listview.setOnItemClickListener((adapterView, view, i, l) -> startActivity(new Intent(this, LingshengDeteailActivity.class)
                .putExtra("url", fenlei.optJSONObject(i).optString("url"))));

        GridView gridview = findViewById(R.id.gridview);
        videoAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        gridview.setAdapter(videoAdapter);
        gridview.setOnItemClickListener((adapterView, view, i, l) -> {
            JSONObject item = video.optJSONObject(i);
            Intent intent = new Intent(this, VideoPlayActivity.class);
            intent.putExtra("video_hash", item.optString("video_hash"));
            intent.putExtra("video_id", item.optString("video_id"));
            // The extra key is spelled "vedio_title", and the receiving screen must read this
            // exact key.
            intent.putExtra("vedio_title", item.optString("title"));
            intent.putExtra(VideoPlayActivity.VEDIO_URL_PIC, item.optString("pic"));
            startActivity(intent);
        });
        iniData();
    }

    private void iniData() {
        // The progress dialog is hidden in both onSuccess and onFailure, so it is closed whichever
        // way the request ends.
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(RING_URL, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    // A missing key or field throws JSONException, which is only printed. For
                    // example, if "video" is missing, fenlei is already replaced but no category
                    // rows have been added yet.
                    fenlei = json.getJSONArray("fenlei");
                    video = json.getJSONArray("video");
                    for (int i = 0; i < fenlei.length(); i++) {
                        fenleiAdapter.add(fenlei.getJSONObject(i).getString("name"));
                    }
                    for (int i = 0; i < video.length(); i++) {
                        videoAdapter.add(video.getJSONObject(i).getString("title"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
            }
        });
    }
}
