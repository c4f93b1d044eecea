/*
 * Theme collections for a RecyclerView whose list may hold NativeExpressADView rows among the
 * blocks. Ad rows mount the ad view into express_ad_container; block rows show the image and name
 * of the block's first entry. Row taps go to the OnItemClickLitener.
 */
package com.app.jdxsxp.tpdqvv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jdxsxp.R;
import com.app.jdxsxp.model.MeizuZhuanTiModle;
import com.app.jdxsxp.util.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

public class CustomZhutiAdapter extends RecyclerView.Adapter<CustomZhutiAdapter.CustomViewHolder> {

    private List<Object> mData;
    HashMap<NativeExpressADView, Integer> mAdViewPositionMap;
    List<MeizuZhuanTiModle.ValueBean.BlocksBean> mList;
    Context context;

    static final int TYPE_DATA = 0;
    static final int TYPE_AD = 1;

    public CustomZhutiAdapter(Context context, List mAdapter, HashMap<NativeExpressADView, Integer> mAdViewPositionMap, List<MeizuZhuanTiModle.ValueBean.BlocksBean> datalist) {
        this.mAdViewPositionMap = mAdViewPositionMap;
        this.mData = mAdapter;
        this.mList = datalist;
        this.context = context;
    }

    public void addADViewToPosition(int position, NativeExpressADView as) {
        if (position >= 0 && position < mData.size() && as != null) {
            mData.add(position, as);
        }
    }

    public void removeADView(int position, NativeExpressADView view) {
        mData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, mData.size() - 1);
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position) instanceof NativeExpressADView ? TYPE_AD : TYPE_DATA;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {
        if (TYPE_AD == getItemViewType(i)) {
            NativeExpressADView adView = (NativeExpressADView) mData.get(i);
            mAdViewPositionMap.put(adView, i);
            if (customViewHolder.container.getChildCount() > 0
                    && customViewHolder.container.getChildAt(0) == adView) {
                return;
            }
            if (customViewHolder.container.getChildCount() > 0) {
                customViewHolder.container.removeAllViews();
            }
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            customViewHolder.container.addView(adView);
            adView.render();
        } else {
            MeizuZhuanTiModle.ValueBean.BlocksBean.DataBean dataBean = mList.get(i).getData().get(0);
            ImageLoader.LoaderNet(context, R.drawable.space_shuxing, dataBean.getImg_url(), customViewHolder.mImageView);
            customViewHolder.title.setText(dataBean.getName());
            if (mOnItemClickLitener != null) {
                customViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(customViewHolder.itemView, customViewHolder.getLayoutPosition());
                    }
                });
            }
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int layoutId = i == TYPE_AD ? R.layout.item_express_ad : R.layout.layout_zhuanti_item;
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new CustomViewHolder(view);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public TextView title;
        public ViewGroup container;

        public CustomViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.img);
            title = view.findViewById(R.id.title);
            container = view.findViewById(R.id.express_ad_container);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int pos);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }
}
