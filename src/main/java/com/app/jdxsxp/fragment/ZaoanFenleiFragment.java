/*
 * Loads a list of greeting categories from a remote JSON file and shows them in a three-column
 * staggered grid. onCreateView builds the view once, sets up the list and the refresh handling,
 * and then starts the first load. Later pulls from the top repeat that load. The response is
 * parsed into DataZaoanModel, and its category list fills mList, the one list the adapter reads
 * for its count, image, title and click handling. A tap opens ZaoanDetailActivity with that
 * category's picture URL.
 */
package com.app.jdxsxp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.ZaoanDetailActivity;
import com.app.jdxsxp.model.DataZaoanModel;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.ImageLoader;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ZaoanFenleiFragment extends Fragment {
    /**
     * Shared by the response handler, the adapter and the click listener. Only onSuccess changes
     * its contents.
     */
    List<DataZaoanModel.ResultDTO.AaDTO> mList = new ArrayList<>();
    LayoutInflater inflater;
    private SwipyRefreshLayout srlForum;
    private FenleiAdapter myAdapter;
    private View view;
    private ProgressBar mprogress;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored on every call, even though the view itself is built only once.
        this.inflater = inflater;
        if (view == null) {
            view = inflater.inflate(R.layout.zaoan_fenlei_fragment_home, container, false);
            iniUI();
            // iniUI must run first. iniData shows mprogress, and the response handler notifies
            // myAdapter, and both are assigned in iniUI.
            iniData();
        }
        return view;
    }

    private void iniData() {
        // The progress bar is the load indicator. It is hidden again in both onSuccess and
        // onFailure.
        mprogress.setVisibility(View.VISIBLE);
        AsyncHttpClientUtil.getInstance().get( "http://files.example/myrings/zaoan/%E6%97%A9%E5%AE%89%E5%88%86%E7%B1%BB.txt", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    mprogress.setVisibility(View.GONE);
                    // The bytes are decoded with the platform's default charset.
                    String json = new String(responseBody);
                    DataZaoanModel dataModel = GsonUtil.buildGson().fromJson(json, DataZaoanModel.class);
                    // A missing result throws here, a null list at addAll below, and the catch
                    // absorbs both.
                    List<DataZaoanModel.ResultDTO.AaDTO> categories = dataModel.getResult().getAa();
                    // The old items are dropped only once a list has arrived, so a response
                    // without one keeps the rows already shown.
                    if (null != categories && !mList.isEmpty()) {
                        mList.clear();
                    }
                    mList.addAll(categories);
                    // All rows are refreshed, because the whole list may have been replaced.
                    myAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure, mList and the rows already shown are left unchanged.
                mprogress.setVisibility(View.GONE);
            }
        });
    }

    private void iniUI() {
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        //设置刷新颜色
        srlForum.setColorSchemeResources(R.color.colorPrimary);
        mprogress = view.findViewById(R.id.mprogress);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycleview_shuping);
        // Three columns scrolling vertically. In a staggered grid each cell takes the height of
        // its own content.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(myAdapter = new FenleiAdapter(getActivity()));
        myAdapter.setOnItemClickLitener(new FenleiAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the adapter, whose rows map one to one onto mList, so
                // the same index picks the tapped category.
                startActivity(new Intent(getActivity(), ZaoanDetailActivity.class).putExtra("ZHUFUKEY", mList.get(position).getPictureUrl()));
            }
        });
        srlForum.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull from the top reloads the data. The spinner is stopped right away, and the
                // progress bar covers the load instead. A pull from the bottom only stops the
                // spinner.
                if (direction == SwipyRefreshLayoutDirection.TOP) {//向上刷新
                    iniData();
                    srlForum.setRefreshing(false);
                } else {//刷新完成
                    srlForum.setRefreshing(false);
                }
            }
        });
    }


    /**
     * Reads the fragment's mList directly rather than keeping its own list, so it must be notified
     * whenever mList changes.
     */
    public class FenleiAdapter extends RecyclerView.Adapter<FenleiAdapter.MyViewHolder> {
        Context mContext;
        private OnItemClickLitener mOnItemClickLitener;

        public FenleiAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_zaoan, parent, false);
            return new MyViewHolder(view);
        }

        public interface OnItemClickLitener {
            void onItemClick(View view, int position);
        }

        @Override
        public void onBindViewHolder(FenleiAdapter.MyViewHolder holder, final int position) {
            try {
                // The image address is taken from getDescription, while a click passes
                // getPictureUrl on to the detail screen.
                ImageLoader.LoaderNet(getActivity(),  R.drawable.space_zhengfanxing, mList.get(position).getDescription(), holder.img);
                holder.text.setText((mList.get(position).getTitle()));
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // The listener is checked at bind time, so one set after rows are bound would reach
            // only rows bound later. Here it is set in iniUI, before any data arrives.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(v, position);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView img;
            TextView text;

            public MyViewHolder(View view) {
                super(view);
                img = view.findViewById(R.id.img);
                text = view.findViewById(R.id.txt);
            }

        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }
    }

}
