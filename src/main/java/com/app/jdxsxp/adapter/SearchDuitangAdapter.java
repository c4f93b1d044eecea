/*
 * Search result adapter on the single-image base whose image address is nested; it reads the path
 * from each entry's photo object.
 */
package com.app.jdxsxp.adapter;

import android.content.Context;

import com.app.jdxsxp.R;
import com.app.jdxsxp.model.DuiTangModel;

import java.util.List;

/**
 * 堆糖搜索结果
 */
public class SearchDuitangAdapter extends ImageAdapter<DuiTangModel.DataBean.ObjectListBean> {

    public SearchDuitangAdapter(Context context, List<DuiTangModel.DataBean.ObjectListBean> mList) {
        super(context, mList, R.layout.layout_baidu);
    }

    @Override
    protected String imageOf(DuiTangModel.DataBean.ObjectListBean item) {
        return item.getPhoto().getPath();
    }
}
