/*
 * Feeds a RecyclerView a mixed list in which NativeExpressADView objects sit among ordinary
 * entries. getItemViewType picks the ad layout or the image layout from the runtime type of each
 * mData element. onBindViewHolder then either mounts the ad view into the holder's container or
 * loads a thumbnail taken from mList. mData is the caller's own list, so addADViewToPosition and
 * removeADView change it in place. removeADView sends its notifications through the adapter passed
 * to setCustomAdapter1, so that setter must be called first. Each bound ad's position is written
 * into the shared mAdViewPositionMap, and row clicks go to the OnItemClickLitener when one is set.
 */
package com.app.jdxsxp.tpdqvv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jdxsxp.R;
import com.app.jdxsxp.tpdqvv.model.VideoSearchModel1;
import com.app.jdxsxp.util.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

public class SearchVideoPicAdapterNative extends RecyclerView.Adapter<SearchVideoPicAdapterNative.CustomViewHolder> {
    /**
     * Adapter that removeADView notifies; it is null until setCustomAdapter1 runs, and
     * removeADView dereferences it.
     */
    SearchVideoPicAdapterNative mAdapter;

    public void setCustomAdapter1(SearchVideoPicAdapterNative adapter) {
        mAdapter = adapter;
    }

    /**
     * Rows in display order: an element that is a NativeExpressADView is an ad, anything else is a
     * data row.
     */
    private List<Object> mData;
    /**
     * Map supplied by the caller; onBindViewHolder overwrites each ad's entry on every bind, so it
     * holds the position from the most recent bind.
     */
    HashMap<NativeExpressADView, Integer> mAdViewPositionMap;
    List<VideoSearchModel1.DataBean.ListBean> mList;
    Context context;

    static final int TYPE_DATA = 0;
    static final int TYPE_AD = 1;

    public SearchVideoPicAdapterNative() {
    }

    /**
     * 向指定的位置添加广告数据
     *
     * @param position position需要不小于0并且小于mData.size()
     */
    public void addADViewToPosition(int position, NativeExpressADView adView) {
        // Both bounds are strict, so an ad can't be appended at index size(); out-of-range or null
        // input is ignored and no change notification is sent.
        if (position >= 0 && position < mData.size() && adView != null) {
            mData.add(position, adView);
        }
    }



    public SearchVideoPicAdapterNative(Context context, List data, HashMap<NativeExpressADView, Integer> mAdViewPositionMap, List<VideoSearchModel1.DataBean.ListBean> datalist) {
        this.mAdViewPositionMap = mAdViewPositionMap;
        // The raw List parameter is kept by reference, so later inserts and removals here are
        // visible to the caller's list.
        this.mData = data;
        this.mList=datalist;
        this.context = context;
    }

    public void removeADView(int position, NativeExpressADView view) {
        mData.remove(position);
        mAdapter.notifyItemRemoved(position);
        mAdapter.notifyItemRangeChanged(0, mData.size());
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return mData != null ? mData.size() : 0;
    }
    @Override
    public int getItemViewType(int position) {
        // For example, the list [item, adView, item] yields the types 0, 1, 0, which
        // onCreateViewHolder maps to the two layouts.
        return mData.get(position) instanceof NativeExpressADView ? TYPE_AD : TYPE_DATA;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {
        if (TYPE_AD == getItemViewType(i)) {
            NativeExpressADView adView = (NativeExpressADView) mData.get(i);
            mAdViewPositionMap.put(adView, i); // 把每个广告在列表中位置记录下来
            // If this holder already shows this exact ad view, it is neither re-mounted nor
            // rendered again.
            if (customViewHolder.container.getChildCount() > 0
                    && customViewHolder.container.getChildAt(0) == adView) {
                return;
            }

            if (customViewHolder.container.getChildCount() > 0) {
                customViewHolder.container.removeAllViews();
            }

            // A view can have only one parent, so an ad view still attached to another holder must
            // be detached first; otherwise addView throws IllegalStateException.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            customViewHolder.container.addView(adView);
            adView.render();
        } else {
            // Data rows read the thumbnail URL from mList at the same index i and show
            // space_shuxing until the image loads.
            ImageLoader.LoaderNet(context, R.drawable.space_shuxing,mList.get(i).getSmallUrl(),customViewHolder.mImageView);
        }
        // A new listener is attached on every bind. The position is read when the click happens,
        // not taken from i, so it follows rows that have moved since binding.
        if (mOnItemClickLitener!=null){
            customViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position=getRealPosition(customViewHolder);
                    mOnItemClickLitener.onItemClick(customViewHolder.itemView, position);
                }
            });
        }
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // mHeaderView is private and never assigned in this class, so it stays null and the layout
        // position is returned unchanged.
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int layoutId = i == TYPE_AD ? R.layout.item_express_ad : R.layout.layout_xinwen3;
        // The view is inflated with a null parent, so root layout params from the XML are not
        // applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, null);
        return new CustomViewHolder(view);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public ViewGroup container;


        public CustomViewHolder(View view) {
            super(view);
            // Both lookups run for every view type; onBindViewHolder uses only the field that
            // matches the holder's type.
            mImageView = (ImageView) view.findViewById(R.id.img);
            container = (ViewGroup) view.findViewById(R.id.express_ad_container);
        }

    }





    private View mHeaderView;


    //define interface
    public interface OnItemClickLitener {
        /**
         *点击事件触发
         */
        void onItemClick(View view, int pos);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;

    }

}
