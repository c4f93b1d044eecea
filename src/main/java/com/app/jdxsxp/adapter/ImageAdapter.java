/*
 * Base for grid adapters whose cells each show one network image. Subclasses supply a cell layout
 * and imageOf, and the base inflates the cell, loads the picture with a placeholder and forwards
 * taps. The list is the caller's own reference, so callers add items to it and then call a notify
 * method on this adapter.
 */
package com.app.jdxsxp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jdxsxp.R;
import com.app.jdxsxp.util.ImageLoader;

import java.util.List;

/**
 * 一格一张图的列表，持有调用方的列表；子类给出每项的图片地址
 */
public abstract class ImageAdapter<T> extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private Context context;
    private List<T> mList;
    private int layout;

    protected ImageAdapter(Context context, List<T> mList, int layout) {
        this.context = context;
        this.mList = mList;
        this.layout = layout;
    }

    /**
     * Returns the address to load for one item; it is called on every bind, so it may build the
     * address from several fields.
     */
    protected abstract String imageOf(T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ImageLoader.LoaderNet(context, R.drawable.space_zhengfanxing, imageOf(mList.get(position)), holder.img);
        // The listener field is read at click time, so one set after binding still takes effect,
        // and the position is taken from the holder when clicked rather than the bind-time value.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        ViewHolder(View view) {
            super(view);
            // Every cell layout passed to the constructor must contain a view with id img.
            img = view.findViewById(R.id.img);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
