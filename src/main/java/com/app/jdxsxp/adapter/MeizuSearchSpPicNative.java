/*
 * Wallpaper search adapter on the ad-mixing base; data rows show only the small image of each hit
 * with a placeholder, while ad rows, row types and tap handling come from the base.
 */
package com.app.jdxsxp.adapter;

import android.content.Context;

import com.app.jdxsxp.R;
import com.app.jdxsxp.model.MZPicModle;
import com.app.jdxsxp.util.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * 魅族壁纸搜索结果，原生广告插在其间
 */
public class MeizuSearchSpPicNative extends NativeAdAdapter<MZPicModle.ValueBean.DataBean> {

    public MeizuSearchSpPicNative(Context context, List data, HashMap<NativeExpressADView, Integer> mAdViewPositionMap, List<MZPicModle.ValueBean.DataBean> datalist) {
        super(context, data, mAdViewPositionMap, datalist, R.layout.layout_baidu);
    }

    @Override
    protected void bindData(CustomViewHolder holder, MZPicModle.ValueBean.DataBean item) {
        ImageLoader.LoaderNet(context, R.drawable.space_zhengfanxing, item.getSmall(), holder.mImageView);
    }
}
