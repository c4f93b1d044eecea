/*
 * Shows image search results from the Duitang search API in a three-column staggered grid, keyed
 * by the "position" argument. SearchData first checks for a Wi-Fi proxy and checks the title
 * against DownloadGuolvData.guolvString. Only then does it show a progress dialog and request
 * results at a start offset. Non-empty pages are appended to mlist on the UI thread. Reaching rest
 * on the last item requests the next offset, with no guard against a request already in flight,
 * and tapping an item opens PicActivity with that item's photo path.
 */
package com.app.jdxsxp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.PicActivity;
import com.app.jdxsxp.activity.SplashActivity;
import com.app.jdxsxp.adapter.SearchDuitangAdapter;
import com.app.jdxsxp.model.DuiTangModel;
import com.app.jdxsxp.toutiaoad.TToast;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.Constant;
import com.app.jdxsxp.util.DownloadGuolvData;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.MyProgressDialog;
import com.app.jdxsxp.util.SharedPreUtils;
import com.app.jdxsxp.util.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SearchDuiTangFragment extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    ViewGroup bannerContainer;
    private View view;
    private String title;
    private SwipyRefreshLayout srlForum;
    /**
     * Used only for the first request, so the first start value is 0.
     */
    int page = 0;
    private SearchDuitangAdapter myAdapter;
    /**
     * The request URL is duitang + duitang1 + start offset + duitang2; the keyword goes separately
     * as the "kw" request parameter.
     */
    String duitang = "https://www.duitang.com/napi/blog/list/by_search/?";
    String duitang1 = "type=feed&include_fields=top_comments%2Cis_root%2Csource_link%2Citem%2Cbuyable%2Croot_id%2Cstatus%2Clike_count%2Clike_id%2Csender%2Calbum%2Creply_count%2Cfavorite_blog_id&_type=&start=";
    String duitang2 = "&_=1593673262064%22";

    /**
     * Shared with the adapter and indexed directly by the item click handler; it grows only by
     * appending.
     */
    List<DuiTangModel.DataBean.ObjectListBean> mlist = new ArrayList<>();
    /**
     * Last start offset the scroll listener asked for; it moves by 47 on each request, whether or
     * not that page arrives.
     */
    int pager = 0;

    public static SearchDuiTangFragment newInstance(String position) {
        SearchDuiTangFragment fragment = new SearchDuiTangFragment();
        Bundle bundle = new Bundle();
        bundle.putString("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached in the field, so later onCreateView calls return it without a new
        // search or another Constant.randNum call.
        if (view == null) {
            view = inflater.inflate(R.layout.tab_search, container, false);

            title = getArguments().getString("position");
            iniUI();
            SearchData(page);

            // Constant.randNum runs only on first view creation and only when the "cancelad"
            // preference is false.
            if (!SharedPreUtils.getBoolean("cancelad")) {
                Constant.randNum();
            }
        }


        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void iniUI() {

        // The toolbar is hidden when either SplashActivity flag is set; the title and back button
        // below are set up either way.
        if (SplashActivity.istime || SplashActivity.isverson) {
            view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        }
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);

        srlForum.setColorSchemeResources(R.color.text_seclet);
        srlForum.setOnRefreshListener(this);

        TextView toolbarTitle = view.findViewById(R.id.tool_bar_title);
        toolbarTitle.setText("内容详情");
        toolbarTitle.setVisibility(View.VISIBLE);
        TextView iv_back = view.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.list);
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        myAdapter = new SearchDuitangAdapter(getActivity(), mlist);
        recyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new SearchDuitangAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mlist directly, and that item's photo path is passed to
                // PicActivity.
                PicActivity.StartActivity(getActivity(), mlist.get(position).getPhoto().getPath());
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The end check runs only when scrolling stops, using the furthest last-visible
                // position across the three spans.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastItemPosition;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        lastItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastItemPosition = findMax(lastPositions);
                    } else {
                        lastItemPosition = -1;
                    }
                    //时判断界面显示的最后item的position是否等于itemCount总数-1也就是最后一个item的position
                    //如果相等则说明已经滑动到最后了
                    if (lastItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // The value goes straight into the "start=" parameter. The first request
                        // uses page (0); later ones use 47, 94, 141, ... since pager starts at 0.
                        int start = pager + 47;
                        SearchData(start);
                        // pager advances right after the call, so a failed or refused request is
                        // not retried; the next scroll asks for the offset after it.
                        pager = start;
                        srlForum.setRefreshing(false);

                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });


    }

    /**
     * Returns the largest entry; the array is sized by the span count of 3, so lastPositions[0]
     * exists.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Returns before the dialog appears when a Wi-Fi proxy is detected or the title is found in
     * DownloadGuolvData.guolvString; both cases show a toast and leave mlist unchanged.
     */
    private void SearchData(int page) {
        RequestParams requestParams = new RequestParams("kw", title);
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs on every call, before the title is checked against guolvString; if guolvString is
        // set, an empty title matches it, because every string contains the empty string, so the
        // search is refused.
        TimeControlUtils.readAssets(getActivity(), "lv.json");
        if (DownloadGuolvData.guolvString.contains(title)) {
            Toast.makeText(getActivity(), "抱歉~没有收录该搜索词", Toast.LENGTH_SHORT).show();
            return;
        }

        // Hidden again in both onSuccess and onFailure.
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(duitang + duitang1 + page + duitang2, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The dialog and spinner stop first, so they end even when the body is empty
                    // or fails to parse; a parse error falls to the catch, which only shows the
                    // no-data toast.
                    MyProgressDialog.dialogHide();
                    srlForum.setRefreshing(false);
                    String result = new String(responseBody);
                    DuiTangModel entity = GsonUtil.buildGson().fromJson(result, DuiTangModel.class);
                    final DuiTangModel.DataBean data = entity.getData();
                    // A null data object, a null object_list or an empty one each show the no-data
                    // toast and add nothing.
                    if (data == null) {
                        TToast.makeText(getActivity(), "抱歉！暂无数据");
                        return;
                    }
                    final List<DuiTangModel.DataBean.ObjectListBean> object_list = data.getObject_list();
                    if (object_list == null || object_list.isEmpty()) {
                        TToast.makeText(getActivity(), "抱歉！暂无数据");
                        return;
                    }

                    // The append and refresh are skipped if the fragment has no activity or it is
                    // finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mlist.addAll(object_list);
                                myAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } catch (Exception exception) {
                    TToast.makeText(getActivity(), "抱歉！暂无数据");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Stops the spinner and dialog without a toast; mlist is unchanged.
                srlForum.setRefreshing(false);
                MyProgressDialog.dialogHide();
            }
        });
    }


    @Override
    public void onClick(View view) {
        view.getId();
    }


    /**
     * Both directions only stop the spinner; new results come from the scroll listener, not the
     * swipe.
     */
    @Override
    public void onRefresh(final SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            srlForum.setRefreshing(false);
        } else {
            srlForum.setRefreshing(false);
        }
    }


}
