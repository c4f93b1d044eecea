/*
 * Searches a wallpaper service for the keyword passed under "position" and shows the results in a
 * three-column staggered grid, 30 per page. The request URL is built from url, the keyword, url2
 * and a skip offset. onCreateView inflates and wires the view once and asks for skip 0. After
 * that, each time scrolling stops on the last item with no request running, SearchData asks for
 * pager + 30. A successful response takes the items of the second search group, shuffles them,
 * records the offset in pager and appends them to mdata on the UI thread for
 * AndroidSearchHPAdapter.
 */
package com.app.jdxsxp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.PicActivity;
import com.app.jdxsxp.adapter.AndroidSearchHPAdapter;
import com.app.jdxsxp.model.AndroidSearchHPModel;
import com.app.jdxsxp.toutiaoad.TTInsertAD;
import com.app.jdxsxp.toutiaoad.TToast;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.TimeControlUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchAndroidHPBZFragent extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {

    private View view;
    private SwipyRefreshLayout srlForum;
    private String title;
    private AndroidSearchHPAdapter myAdapter;
    /**
     * Skip offset of the last page received, matching limit=30 in url2, so requests use skip=0, 30,
     * 60 and so on.
     */
    int pager = 0;
    /** True while a page is on its way, so resting at the end again asks for no second copy of it. */
    boolean loading;
    /**
     * The keyword is concatenated between url and url2, and the skip offset goes last.
     */
    String url = "http://so.picasso.adesk.com/v1/search/all/resource/";
    String url2 = "?limit=30&channel=m&adult=false&first=1&order=new&skip=";
    /**
     * Only grows; click positions index into it directly.
     */
    List<AndroidSearchHPModel.ResDTO.SearchDTO.ItemsDTO> mdata = new ArrayList<>();

    /**
     * Stores the keyword under "position" for onCreateView to read; without these arguments
     * getArguments() would be null there.
     */
    public static SearchAndroidHPBZFragent newInstance(String s) {
        SearchAndroidHPBZFragent fragment = new SearchAndroidHPBZFragent();
        Bundle args = new Bundle();
        args.putString("position", s);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, wired and loaded once and reused on later calls; the ad check
        // below runs every time.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_searchmz, container, false);
            title = getArguments().getString("position");
            iniUI();
            SearchData(pager);
        }
        if (TimeControlUtils.LunchNumAD(getActivity())) {
            TTInsertAD.loadInsertAD(getActivity());
        }
        return view;
    }


    /**
     * Fetches one page at skip offset pager. With a proxy set it only shows a toast and returns,
     * leaving loading false so a later scroll can try again.
     */
    private void SearchData(int pager) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            TToast.makeText(getActivity(), "当前网络异常！请检查网络！");
            return;
        }
        // Turned on before the request; onSuccess and onFailure turn it off.
        srlForum.setRefreshing(true);
        loading = true;
        AsyncHttpClientUtil.getInstance().get(url + title + url2 + pager, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                // onFinish follows both success and failure, so loading is cleared either way and
                // a failed request does not block later scroll paging.
                loading = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String result = new String(responseBody);
                    srlForum.setRefreshing(false);
                    if (!result.isEmpty()) {
                        Gson gson = GsonUtil.buildGson();
                        AndroidSearchHPModel model = gson.fromJson(result, AndroidSearchHPModel.class);
                        AndroidSearchHPModel.ResDTO res = model.getRes();
                        // A response without res, or with an empty search list, adds nothing and
                        // leaves pager where it was.
                        if (res == null) {
                            return;
                        }
                        List<AndroidSearchHPModel.ResDTO.SearchDTO> search = res.getSearch();
                        if (search == null || search.isEmpty()) {
                            return;
                        }
                        // Items come from the second entry of search, at index 1; a search list
                        // holding a single entry throws here, and the catch below only prints it.
                        List<AndroidSearchHPModel.ResDTO.SearchDTO.ItemsDTO> items = search.get(1).getItems();
                        // Shuffling reorders only this page before it is appended; pages already
                        // shown keep their order.
                        Collections.shuffle(items);
                        // Recorded before the UI-thread append and whether or not the activity is
                        // still alive, so the next scroll asks for the page after this one.
                        SearchAndroidHPBZFragent.this.pager = pager;
                        if (getActivity() != null && (!getActivity().isFinishing()))
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips the append if the response arrives before iniUI
                                    // created the adapter.
                                    if (myAdapter == null) {
                                        return;
                                    }
                                    mdata.addAll(items);
                                    myAdapter.notifyDataSetChanged();
                                }
                            });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure leaves pager unchanged, so the next scroll to the end asks for the
                // same skip again.
                srlForum.setRefreshing(false);
            }
        });
    }

    private void iniUI() {
        srlForum = view.findViewById(R.id.srl_forum);
        view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.list);
        // Three vertical spans, so the scroll listener takes its staggered grid branch.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(myAdapter = new AndroidSearchHPAdapter(getActivity(), mdata));
        myAdapter.setOnItemClickLitener(new AndroidSearchHPAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int pos) {
                PicActivity.StartActivity(getActivity(), mdata.get(pos).getImg());
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Stays -1 if the layout manager is none of the three types; GridLayoutManager
                    // is checked first because it extends LinearLayoutManager.
                    int lastVisibleItemPosition = -1;
                    // 获取最后一个可见view的位置
                    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                        // Gives one last-visible position per span, and findMax picks the largest.
                        // For example, spans at 57, 59 and 58 give 59, which equals itemCount - 1
                        // when 60 items are loaded.
                        int[] lastVisiblePositions = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(new int[((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).getSpanCount()]);
                        lastVisibleItemPosition = findMax(lastVisiblePositions);
                    }

                    // 判断是否滚动到底部
                    if (!loading && lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        //加载更多功能的代码
                        // The next 30 after the last page received, so the first scroll to the end
                        // asks for skip=30.
                        SearchData(pager + 30);
                        // Clears the indicator that SearchData just set; the request itself goes
                        // on in the background.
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
        // Needs a non-empty array, which three spans give. Spans with nothing visible report -1.
        // With an empty grid all entries are -1, which matches itemCount - 1, so a stop on an
        // empty list also asks for the next page when no request is running.
        int max = lastVisiblePositions[0];
        for (int value : lastVisiblePositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                // Asks again for the last offset received, so that page's items are appended a
                // second time; this path does not check the loading flag.
                SearchData(pager);
                break;
            case R.id.iv_back:
                getActivity().finish();
                break;
        }
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Neither direction loads anything; only the scroll listener pages, so both branches just
        // stop the indicator.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            srlForum.setRefreshing(false);
        } else {

            srlForum.setRefreshing(false);
        }
    }


    static class ViewHolder {

        private ImageView imgView;
        private TextView title;
        private TextView tv_p;
    }


}
