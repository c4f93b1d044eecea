/*
 * Avatar grid adapter that gives the base image adapter its own cell layout and, for each item,
 * the thumbnail address rather than a full-size image.
 */
package com.app.jdxsxp.adapter;

import android.content.Context;

import com.app.jdxsxp.R;
import com.app.jdxsxp.model.AndroidTXModle;

import java.util.List;

/**
 * 头像列表
 */
public class AndroidTXAdapter extends ImageAdapter<AndroidTXModle.ResBean.AvatarBean> {

    public AndroidTXAdapter(Context context, List<AndroidTXModle.ResBean.AvatarBean> mList) {
        super(context, mList, R.layout.layout_android_tx);
    }

    @Override
    protected String imageOf(AndroidTXModle.ResBean.AvatarBean item) {
        return item.getThumb();
    }
}
