/*
 * Shows topics in a RecyclerView, each row a title and a rounded image taken from
 * BizhiZhuantiModel.BodyBean. The constructor stores the caller's list itself, not a copy, so the
 * caller changes that list and then calls a notify method. Row taps go to an optional listener set
 * through setOnItemClickLitener.
 */
package com.app.jdxsxp.Bizhi51.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jdxsxp.Bizhi51.model.BizhiZhuantiModel;
import com.app.jdxsxp.R;
import com.app.jdxsxp.util.ImageLoader;

import java.util.List;

/**
 * 专题列表，持有调用方的列表
 */
public class FindZhuantiAdapter extends RecyclerView.Adapter<FindZhuantiAdapter.ViewHolder> {

    private Context context;
    /**
     * Read directly on every bind and count, so it must not be null and must not change without a
     * notify call.
     */
    private List<BizhiZhuantiModel.BodyBean> mList;
    private OnItemClickLitener mOnItemClickLitener;

    public FindZhuantiAdapter(Context context, List<BizhiZhuantiModel.BodyBean> list) {
        this.context = context;
        this.mList = list;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_bizhizhuanti_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_title.setText(mList.get(position).getTitle());
        ImageLoader.LoaderRounde(context, mList.get(position).getPic(), holder.img);
        // The listener field is read at tap time, so a listener set after binding still gets taps,
        // and a null listener makes taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickLitener != null) {
                // Passes the holder's position at tap time rather than the bound position, so the
                // index stays right after items move.
                mOnItemClickLitener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView tv_title;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}
