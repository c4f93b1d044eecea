/*
 * Reuses the topic screen's layout and its static load method to show the pictures of one topic,
 * building the request path from the id extra; tapping a cell opens that picture full size.
 */
package com.app.jdxsxp.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.app.jdxsxp.Bizhi51.adapter.FindZhuantiAdapter;
import com.app.jdxsxp.Bizhi51.model.BizhiZhuantiModel;
import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题图片，点击看大图
 */
public class ZhuanTiDetailActivity extends AdBaseActivity {
    List<BizhiZhuantiModel.BodyBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuan_ti);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("专题详情");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        FindZhuantiAdapter adapter = new FindZhuantiAdapter(this, mList);
        adapter.setOnItemClickLitener((view, position) -> PicActivity.StartActivity(this, mList.get(position).getPic()));
        // The id extra is the string put by the topic list screen, so both screens must agree on
        // the key id.
        ZhuanTiActivity.load(this, "http://api.bizhi.51app.cn/w/special/" + getIntent().getStringExtra("id") + ".do", mList, adapter);
    }
}
