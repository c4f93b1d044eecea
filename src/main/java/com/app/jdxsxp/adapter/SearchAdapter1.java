/*
 * Adapter for image search results that only supplies the cell layout and each hit's image address
 * to the shared single-image grid base.
 */
package com.app.jdxsxp.adapter;

import android.content.Context;

import com.app.jdxsxp.Bizhi51.model.SearchModle1;
import com.app.jdxsxp.R;

import java.util.List;

/**
 * 360图片搜索结果
 */
public class SearchAdapter1 extends ImageAdapter<SearchModle1.ListBean> {

    public SearchAdapter1(Context context, List<SearchModle1.ListBean> mList) {
        super(context, mList, R.layout.layout_baidu);
    }

    @Override
    protected String imageOf(SearchModle1.ListBean item) {
        return item.getImg();
    }
}
