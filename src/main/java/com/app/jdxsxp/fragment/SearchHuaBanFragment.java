/*
 * Shows a three-column staggered grid of image search results for a query passed in through the
 * fragment arguments, fetched page by page from a remote search endpoint. onCreateView inflates
 * the layout once, wires the UI in iniUI, then makes the first request through SearchData. Each
 * successful response is appended to mlist, which the adapter shares, so notifyDataSetChanged is
 * enough to show it. A scroll listener asks for more when the list comes to rest at its last item,
 * and tapping a cell opens the full image in PicActivity.
 */
package com.app.jdxsxp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.PicActivity;
import com.app.jdxsxp.adapter.SearchHuaBanAdapter;
import com.app.jdxsxp.model.HuaBanModel;
import com.app.jdxsxp.toutiaoad.TTInsertAD;
import com.app.jdxsxp.toutiaoad.TToast;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.DownloadGuolvData;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.MyProgressDialog;
import com.app.jdxsxp.util.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SearchHuaBanFragment extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private View view;
    private SearchHuaBanAdapter myAdapter;
    private String title;
    /**
     * Used only for the first request, which asks for page=1; later requests use pager instead.
     */
    int page = 1;
    /**
     * Base of the request URL; SearchData appends the paging parameters and sends the search term as
     * a request parameter.
     */
    String url = "https://api.huaban.com/search";
    String duitang1 = "&per_page=36&page=1&sort=all";
    private SwipyRefreshLayout srlForum;
    /**
     * Backing list shared by reference with SearchHuaBanAdapter; it only grows, with each
     * successful response appending its pins.
     */
    List<HuaBanModel.PinsBean> mlist = new ArrayList<>();
    /**
     * Load-more counter, raised by 1 each time the end of the list is reached, so the second and
     * third requests ask for page=2 and page=3.
     */
    int pager = 1;

    /**
     * Stores the search term under the "position" key, and onCreateView reads it back into title,
     * so the fragment needs this method or an equivalent Bundle.
     */
    public static SearchHuaBanFragment newInstance(String position) {
        final SearchHuaBanFragment fragment = new SearchHuaBanFragment();
        final Bundle args = new Bundle();
        args.putString("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The view is kept across onCreateView calls, so inflation, UI setup and the first search
        // run once per fragment instance, and later calls return the same tree with its loaded
        // results.
        if (view == null) {
            view = inflater.inflate(R.layout.tab_search, container, false);
            title = getArguments().getString("position");
            iniUI();
            SearchData(page);
        }
        // Unlike the setup above, this check runs on every onCreateView call, so an interstitial
        // can be loaded each time the view is requested.
        if (TimeControlUtils.LunchNumAD(getActivity())) {
            TTInsertAD.loadInsertAD(getActivity());
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void iniUI() {
        this.view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        srlForum = this.view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.text_seclet);
        srlForum.setOnRefreshListener(this);
        TextView toolbarTitle = this.view.findViewById(R.id.tool_bar_title);
        toolbarTitle.setText("内容详情");
        toolbarTitle.setVisibility(View.VISIBLE);
        TextView iv_back = this.view.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) this.view.findViewById(R.id.list);
        // Three vertical spans; the scroll listener below relies on this manager type to find the
        // last visible item.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        myAdapter = new SearchHuaBanAdapter(getActivity(), mlist);
        recyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new SearchHuaBanAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mlist directly, which lines up with the adapter because both
                // use the same list; the full-size URL is the pin's file key appended to a fixed
                // image host.
                String fileKey = mlist.get(position).getFile().getKey();
                String url = "http://img.hb.aicdn.com/" + fileKey;
                PicActivity.StartActivity(getActivity(), url);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acts only once scrolling stops, so a fling that passes the end starts one
                // request rather than one per frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取最后一个显示的ItemPosition
                    int lastVisibleItem = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager mLayoutManager = (GridLayoutManager) layoutManager;
                        lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager mLayoutManager = (LinearLayoutManager) layoutManager;
                        lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // 因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
                        // 得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
                        StaggeredGridLayoutManager mLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int[] lastPositions = new int[mLayoutManager.getSpanCount()];
                        mLayoutManager.findLastVisibleItemPositions(lastPositions);
                        // With three spans, last positions such as [33, 35, 34] give 35 as the end
                        // of the visible range.
                        lastVisibleItem = findMax(lastPositions);
                    }
                    // Example: with 36 items loaded, itemCount - 1 is 35, so a resting last
                    // position of 35 raises pager and starts the next request.
                    if (lastVisibleItem == (recyclerView.getLayoutManager().getItemCount() - 1)) {
                        pager += 1;
                        SearchData(pager);
                        srlForum.setRefreshing(false);

                    }
                }
            }
        });
    }

    /**
     * Returns the largest entry by a linear scan; the array must hold at least one element, which
     * it does because its length is the span count (3).
     */
    private int findMax(int[] last) {
        int max = last[0];
        for (int value : last) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Both guards return before the progress dialog is shown, so those paths need no hide. The
     * search term goes as a request parameter, with 36 results per page.
     */
    private void SearchData(int page) {
        RequestParams mParams = new RequestParams("q", title);
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            TToast.makeText(getActivity(), "当前网络异常！请检查网络！");
            return;
        }
        // A search term found in DownloadGuolvData.guolvString is refused with a toast, and no
        // request is made.
        if (DownloadGuolvData.guolvString.contains(title)) {
            TToast.makeText(getActivity(), "抱歉~没有收录该搜索词");
            return;
        }
        MyProgressDialog.dialogShow(getActivity());
        Log.e("数据", url + "?per_page=36&page=" + page + "&sort=all&" + mParams);
        AsyncHttpClientUtil.getInstance().get(url + "?per_page=36&page=" + page + "&sort=all", mParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The dialog and the refresh spinner are cleared before parsing, so they are
                    // dismissed even when parsing throws and the catch below reports it.
                    MyProgressDialog.dialogHide();
                    srlForum.setRefreshing(false);
                    String result = new String(responseBody);
                    HuaBanModel huaBanModel = GsonUtil.buildGson().fromJson(result, HuaBanModel.class);
                    List<HuaBanModel.PinsBean> pins = huaBanModel.getPins();
                    // A null or empty pins list leaves mlist and the adapter unchanged.
                    if (pins == null || pins.isEmpty()) {
                        return;
                    }
                    mlist.addAll(pins);
                    myAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    TToast.makeText(getActivity(), "抱歉,服务器异常");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure only the loading UI is cleared; mlist keeps its items and pager is
                // not rolled back.
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Both directions only stop the spinner, and pulling never fetches data; loading more is
        // left to the scroll listener.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            //setRefreshing(false)会通知刷新结束并隐藏进度条
            srlForum.setRefreshing(false);
        } else {
            srlForum.setRefreshing(false);
        }
    }
}
