/*
 * Search result adapter whose entries carry only a file key, so each image address is formed by
 * appending that key to a fixed image host prefix.
 */
package com.app.jdxsxp.adapter;

import android.content.Context;

import com.app.jdxsxp.R;
import com.app.jdxsxp.model.HuaBanModel;

import java.util.List;

/**
 * 花瓣搜索结果
 */
public class SearchHuaBanAdapter extends ImageAdapter<HuaBanModel.PinsBean> {

    public SearchHuaBanAdapter(Context context, List<HuaBanModel.PinsBean> mList) {
        super(context, mList, R.layout.layout_baidu);
    }

    @Override
    protected String imageOf(HuaBanModel.PinsBean item) {
        return "http://img.hb.aicdn.com/" + item.getFile().getKey();
    }
}
