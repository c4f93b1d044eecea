/*
 * Grid adapter for landscape wallpaper search hits; it only picks the cell layout and each item's
 * image address, leaving binding and taps to the base image adapter.
 */
package com.app.jdxsxp.adapter;

import android.content.Context;

import com.app.jdxsxp.R;
import com.app.jdxsxp.model.AndroidSearchHPModel;

import java.util.List;

/**
 * 横屏壁纸搜索结果
 */
public class AndroidSearchHPAdapter extends ImageAdapter<AndroidSearchHPModel.ResDTO.SearchDTO.ItemsDTO> {

    public AndroidSearchHPAdapter(Context context, List<AndroidSearchHPModel.ResDTO.SearchDTO.ItemsDTO> mList) {
        super(context, mList, R.layout.layout_baidu);
    }

    @Override
    protected String imageOf(AndroidSearchHPModel.ResDTO.SearchDTO.ItemsDTO item) {
        return item.getImg();
    }
}
