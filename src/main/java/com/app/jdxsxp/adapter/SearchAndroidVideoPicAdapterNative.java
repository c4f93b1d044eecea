/*
 * Adapter for live wallpaper search results on the ad-mixing base; each data row loads the entry's
 * image address into the cell with a placeholder, while ad rows and taps are handled by the base.
 */
package com.app.jdxsxp.adapter;

import android.content.Context;

import com.app.jdxsxp.R;
import com.app.jdxsxp.model.VideoSearchAndroidModel;
import com.app.jdxsxp.util.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * 动态壁纸搜索结果，原生广告插在其间
 */
public class SearchAndroidVideoPicAdapterNative extends NativeAdAdapter<VideoSearchAndroidModel.ResDTO> {

    public SearchAndroidVideoPicAdapterNative(Context context, List data, HashMap<NativeExpressADView, Integer> mAdViewPositionMap, List<VideoSearchAndroidModel.ResDTO> datalist) {
        super(context, data, mAdViewPositionMap, datalist, R.layout.layout_baidu);
    }

    @Override
    protected void bindData(CustomViewHolder holder, VideoSearchAndroidModel.ResDTO item) {
        ImageLoader.LoaderNet(context, R.drawable.space_zhengfanxing, item.getImg(), holder.mImageView);
    }
}
