/*
 * Runs an image search on the image.so.com JSON endpoint for the keyword passed under "position"
 * and shows the results in a three-column staggered grid, 30 per page. onCreateView inflates and
 * wires the view once and requests offset 0. After that, each time scrolling stops with the last
 * item in view, SearchData asks for pager + 30. SearchData refuses proxied networks and filtered
 * keywords and shows a progress dialog. A successful page records its offset in pager and appends
 * its items to mList on the UI thread for SearchAdapter1. Tapping an item opens PicActivity with
 * that item's image URL.
 */
package com.app.jdxsxp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.jdxsxp.Bizhi51.model.SearchModle1;
import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.PicActivity;
import com.app.jdxsxp.adapter.SearchAdapter1;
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

public class Search360ragment extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private SwipyRefreshLayout srlForum;
    private SearchAdapter1 myAdapter;
    private View view;
    private String title;
    /**
     * Read only for the first request in onCreateView; later offsets come from pager.
     */
    int page = 0;
    /**
     * Only appended to, on the UI thread; item click positions index into it directly.
     */
    List<SearchModle1.ListBean> mList = new ArrayList<>();

    /**
     * The keyword goes under the "position" key and is read back in onCreateView; without these
     * arguments getArguments() is null there and the read throws.
     */
    public static Search360ragment newInstance(String s) {
        Search360ragment sFragment = new Search360ragment();
        Bundle args = new Bundle();
        args.putString("position", s);
        sFragment.setArguments(args);
        return sFragment;
    }

    ViewGroup bannerContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, wired and loaded once, then returned unchanged on later calls, so
        // loaded items carry over; the ad check runs on every call.
        if (view == null) {
            view = inflater.inflate(R.layout.tab_search, container, false);
            title = getArguments().getString("position");
            iniUI();
            SearchData(page, title);
        }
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
        view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        srlForum = view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.text_seclet);
        srlForum.setOnRefreshListener(this);
        TextView iv_back = view.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.list);
        // Three vertical spans; the scroll listener below therefore takes its
        // StaggeredGridLayoutManager branch.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(myAdapter = new SearchAdapter1(getActivity(), mList));
        myAdapter.setOnItemClickLitener(new SearchAdapter1.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos is an index into mList, which matches the adapter's order because items are
                // only ever appended.
                PicActivity.StartActivity(getActivity(), mList.get(pos).getImg());
            }
        });
        //添加 RecyclerView的滚动监听事件
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the moment scrolling stops is checked, so each stop at the bottom starts at
                // most one load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Stays -1 for a layout manager of none of the three types; GridLayoutManager
                    // is tested before LinearLayoutManager because it is a subclass of it.
                    int lastVisibleItemPosition = -1;
                    // 获取最后一个可见view的位置
                    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                        // A staggered grid reports one last-visible position per span, in an array
                        // sized by getSpanCount, and the largest is the last item on screen. With
                        // spans ending at 27, 29 and 28, findMax gives 29, which equals the item
                        // count minus 1 when 30 items are loaded, so the next page is requested.
                        int[] lastVisiblePositions = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(new int[((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).getSpanCount()]);
                        lastVisibleItemPosition = findMax(lastVisiblePositions);
                    }

                    // 判断是否滚动到底部
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        //加载更多功能的代码
                        // The next 30 after the last page received, to match pn=30 in the url, so
                        // successive loads ask for sn=30, 60, 90.
                        SearchData(pager + 30, title);
                        // The refresh indicator is stopped right after the request is sent; the
                        // progress dialog from SearchData covers the load.
                        srlForum.setRefreshing(false);
                        if (TimeControlUtils.LunchNumAD(getActivity())) {
                            TTInsertAD.loadInsertAD(getActivity());
                        }
                    }
                }

            }
        });
    }

    // 找到数组中的最大值
    private int findMax(int[] lastVisiblePositions) {
        // Expects at least one entry, which three spans give. Empty spans report -1, so the
        // maximum still finds the last item. With no items at all every entry is -1, which equals
        // itemCount - 1 and also starts a load.
        int max = lastVisiblePositions[0];
        for (int value : lastVisiblePositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;

    }


    /**
     * Offset of the last page received. Only a response with results raises it.
     */
    int pager = 0;

    /**
     * Appends one page of 30 results starting at pager. The proxy check and the keyword filter
     * each stop with a toast before the progress dialog or any request.
     */
    private void SearchData(int pager, String title) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            TToast.makeText(getActivity(), "当前网络异常！请检查网络！");
            return;
        }
        // The asset read runs on every call, before guolvString is consulted.
        TimeControlUtils.readAssets(getActivity(), "lv.json");
        // contains matches the keyword anywhere inside the filter string, so any keyword that
        // occurs as a substring of it is refused.
        if ((DownloadGuolvData.guolvString.contains(title))) {
            TToast.makeText(getActivity(), "抱歉~没有收录该搜索词");
            return;
        }
        // The dialog is shown only after both checks pass; onSuccess and onFailure each hide it.
        MyProgressDialog.dialogShow(getActivity());
        // The keyword is sent as the q parameter through RequestParams; only pn and sn are written
        // into the URL string.
        RequestParams requestParams = new RequestParams("q", title);
        String url = "http://image.so.com/j?src=srp&pn=30" + "&sn=" + pager;
        AsyncHttpClientUtil.getInstance().get(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Dialog and indicator are cleared before parsing, so they end even when the
                    // body is rejected or parsing throws.
                    MyProgressDialog.dialogHide();
                    srlForum.setRefreshing(false);
                    String result = new String(responseBody);
                    // A body not starting with '{' is not parsed. An empty body makes substring
                    // throw, and the catch reports it.
                    String substring = result.substring(0, 1);
                    if (!substring.equals("{")) {
                        return;
                    }
                    // A body that starts with '{' but does not fit SearchModle1 throws in fromJson
                    // and ends in the toast below; a null list from getList throws at isEmpty the
                    // same way.
                    SearchModle1 model1 = GsonUtil.buildGson().fromJson(result, SearchModle1.class);
                    List<SearchModle1.ListBean> list = model1.getList();
                    // An empty list leaves mList and the offset as they are; the next scroll to the
                    // end asks for the same offset again.
                    if (list.isEmpty()) {
                        return;
                    }
                    // The offset is recorded before the UI-thread append and whether or not the
                    // activity is still there, so the next load moves past this page either way.
                    Search360ragment.this.pager = pager;
                    if (getActivity() != null && (!getActivity().isFinishing())) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the append if the response arrives before iniUI assigned
                                // the adapter.
                                if (myAdapter == null) {
                                    return;
                                }
                                mList.addAll(list);
                                myAdapter.notifyDataSetChanged();

                            }
                        });
                    }

                } catch (Exception e) {
                    // Every exception from reading or parsing the body ends here; the toast is the
                    // only sign, and nothing is appended.
                    TToast.makeText(getActivity(), "抱歉,服务器异常");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request hides the dialog and indicator and leaves pager unchanged, so
                // the next scroll to the end asks for the same offset again.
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
        // Neither pull direction loads anything; paging is driven by the scroll listener, so both
        // branches only stop the indicator.
        if (direction == SwipyRefreshLayoutDirection.TOP) {

            srlForum.setRefreshing(false);

        } else {
            srlForum.setRefreshing(false);
        }
    }

}
