/*
 * Adapter base that mixes express ad views into a grid. Rows of the shared mData list that are
 * NativeExpressADView instances become ad rows; all others are bound by the subclass from its
 * typed list. The caller owns mData and the position map, inserts ads with addADViewToPosition and
 * then notifies. Each ad bind records where the ad sits, so the caller can look the position up
 * and pass it to removeADView.
 */
package com.app.jdxsxp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jdxsxp.R;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * 原生广告插在其间的列表（同 tpdqvv.adapter.SearchVideoPicAdapterNative）：mData 中 NativeExpressADView
 * 的行为广告，其余行由子类绑定
 */
public abstract class NativeAdAdapter<T> extends RecyclerView.Adapter<NativeAdAdapter.CustomViewHolder> {
    /**
     * Target of the notify calls in removeADView; it defaults to this adapter, and
     * setCustomAdapter1 can send them to another adapter.
     */
    NativeAdAdapter mAdapter = this;

    public void setCustomAdapter1(NativeAdAdapter adapter) {
        mAdapter = adapter;
    }

    private List<Object> mData;
    /**
     * Shared with the caller; keyed by ad view, each value is the last position at which that ad
     * was bound.
     */
    HashMap<NativeExpressADView, Integer> mAdViewPositionMap;
    List<T> mList;
    protected Context context;
    private int layout;

    static final int TYPE_DATA = 0;
    static final int TYPE_AD = 1;

    protected NativeAdAdapter(Context context, List data, HashMap<NativeExpressADView, Integer> mAdViewPositionMap, List<T> datalist, int layout) {
        this.mAdViewPositionMap = mAdViewPositionMap;
        this.mData = data;
        this.mList = datalist;
        this.context = context;
        this.layout = layout;
    }

    // 绑定一行数据
    protected abstract void bindData(CustomViewHolder holder, T item);

    // 向指定的位置添加广告
    public void addADViewToPosition(int position, NativeExpressADView adView) {
        // Null views and positions outside 0 to size minus one are ignored, so with 10 rows
        // position 10 is rejected and nothing can be added to an empty list; no notify is sent
        // here.
        if (position >= 0 && position < mData.size() && adView != null) {
            mData.add(position, adView);
        }
    }

    public void removeADView(int position, NativeExpressADView view) {
        // Removes by index, then marks every remaining row changed so that later binds record the
        // shifted ad positions in the map.
        mData.remove(position);
        mAdapter.notifyItemRemoved(position);
        mAdapter.notifyItemRangeChanged(0, mData.size());
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from the runtime class of the entry, so no separate type list has to
        // be kept in step.
        return mData.get(position) instanceof NativeExpressADView ? TYPE_AD : TYPE_DATA;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int position) {
        if (TYPE_AD == getItemViewType(position)) {
            NativeExpressADView adView = (NativeExpressADView) mData.get(position);
            mAdViewPositionMap.put(adView, position); // 把每个广告在列表中位置记录下来
            // If this holder already shows the same ad, it is neither re-added nor rendered again.
            if (customViewHolder.container.getChildCount() > 0
                    && customViewHolder.container.getChildAt(0) == adView) {
                return;
            }
            if (customViewHolder.container.getChildCount() > 0) {
                customViewHolder.container.removeAllViews();
            }
            // A view can have only one parent, so the ad is detached from any holder that still
            // holds it before being added here.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            customViewHolder.container.addView(adView);
            adView.render();
        } else {
            bindData(customViewHolder, mList.get(position));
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
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Ad rows use the shared ad layout, which must contain express_ad_container; data rows use
        // the subclass layout, which must contain img.
        int layoutId = viewType == TYPE_AD ? R.layout.item_express_ad : layout;
        return new CustomViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
    }

    protected static class CustomViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public ViewGroup container;

        public CustomViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.img);
            container = view.findViewById(R.id.express_ad_container);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }
}
