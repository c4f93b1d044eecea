package com.app.jdxsxp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jdxsxp.R;
import com.app.jdxsxp.model.AndroidTXModle;
import com.app.jdxsxp.util.ImageLoader;

import java.util.List;

/**
 * 头像列表，持有调用方的列表
 */
public class AndroidTXAdapter extends RecyclerView.Adapter<AndroidTXAdapter.ViewHolder> {

    private Context context;
    private List<AndroidTXModle.ResBean.AvatarBean> mList;
    private OnItemClickLitener mOnItemClickLitener;

    public AndroidTXAdapter(Context context, List<AndroidTXModle.ResBean.AvatarBean> list) {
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
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_android_tx, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageLoader.LoaderNet(context, R.drawable.space_zhengfanxing, mList.get(position).getThumb(), holder.img);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickLitener != null) {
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

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
        }
    }
}
