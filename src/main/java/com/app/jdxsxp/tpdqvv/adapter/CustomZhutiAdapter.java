/*
 * Binds collection blocks into a list where the parent adapter mixes in native ads. Each block
 * shows the image and name of its first item, with a placeholder drawable while the image loads.
 */
package com.app.jdxsxp.tpdqvv.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.jdxsxp.R;
import com.app.jdxsxp.adapter.NativeAdAdapter;
import com.app.jdxsxp.model.MeizuZhuanTiModle;
import com.app.jdxsxp.util.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * 魅族专题合集，原生广告插在其间；每个合集显示其第一项的图片与名称
 */
public class CustomZhutiAdapter extends NativeAdAdapter<MeizuZhuanTiModle.ValueBean.BlocksBean> {

    public CustomZhutiAdapter(Context context, List data, HashMap<NativeExpressADView, Integer> mAdViewPositionMap, List<MeizuZhuanTiModle.ValueBean.BlocksBean> datalist) {
        super(context, data, mAdViewPositionMap, datalist, R.layout.layout_zhuanti_item);
    }

    @Override
    protected void bindData(CustomViewHolder holder, MeizuZhuanTiModle.ValueBean.BlocksBean item) {
        // The block's first item stands for the whole block, so every block must hold at least one
        // item.
        MeizuZhuanTiModle.ValueBean.BlocksBean.DataBean dataBean = item.getData().get(0);
        ImageLoader.LoaderNet(context, R.drawable.space_shuxing, dataBean.getImg_url(), holder.mImageView);
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(dataBean.getName());
    }
}
