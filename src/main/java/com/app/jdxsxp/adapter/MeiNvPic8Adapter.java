package com.app.jdxsxp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jdxsxp.R;
import com.app.jdxsxp.model.MeinvBaogaoModel5;
import com.app.jdxsxp.util.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * 图集列表，其中穿插原生广告：mData 中是 NativeExpressADView 的行为广告，其余为图集
 */
public class MeiNvPic8Adapter extends RecyclerView.Adapter<MeiNvPic8Adapter.CustomViewHolder> {
    MeiNvPic8Adapter mAdapter;

    public void setCustomAdapter1(MeiNvPic8Adapter adapter) {
        mAdapter = adapter;
    }

    private List<Object> mData;
    HashMap<NativeExpressADView, Integer> mAdViewPositionMap;
    List<MeinvBaogaoModel5> mList;
    Context context;

    static final int TYPE_DATA = 0;
    static final int TYPE_AD = 1;

    public MeiNvPic8Adapter(Context context, List mAdapter, HashMap<NativeExpressADView, Integer> mAdViewPositionMap, List<MeinvBaogaoModel5> datalist) {
        this.mAdViewPositionMap = mAdViewPositionMap;
        this.mData = mAdapter;
        this.mList = datalist;
        this.context = context;
    }

    // 向指定的位置添加广告
    public void addADViewToPosition(int position, NativeExpressADView as) {
        if (position >= 0 && position < mData.size() && as != null) {
            mData.add(position, as);
        }
    }

    public void removeADView(int position, NativeExpressADView view) {
        mData.remove(position);
        mAdapter.notifyItemRemoved(position);
        mAdapter.notifyItemRangeChanged(0, mData.size() - 1);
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
            mAdViewPositionMap.put(adView, i); // 把每个广告在列表中位置记录下来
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
            ImageLoader.LoaderNet(context, R.drawable.space_zhengfanxing, mList.get(i).getAlbum_thumb(), customViewHolder.mImageView);
            customViewHolder.mTextView.setText(mList.get(i).getAlbum_name());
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
        int layoutId = i == TYPE_AD ? R.layout.item_express_ad : R.layout.layout_meinvbaog;
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new CustomViewHolder(view);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public TextView mTextView;
        public ViewGroup container;

        public CustomViewHolder(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.img);
            mTextView = (TextView) view.findViewById(R.id.txt);
            container = (ViewGroup) view.findViewById(R.id.express_ad_container);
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
