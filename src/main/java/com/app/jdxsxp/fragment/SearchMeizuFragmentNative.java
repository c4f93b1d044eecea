/*
 * Shows a three-column staggered grid of wallpaper search results for a query passed in through
 * the fragment arguments, fetched 30 at a time from a remote search endpoint by start offset.
 * Results are appended to mdata, which the adapter receives as its data, and a scroll listener
 * advances the offset when the list comes to rest at its last item. initNativeExpressAD can load
 * native express ads, recording each ad's insertion index in mAdViewPositionMap so the adapter can
 * add the ad and later remove it when it is closed. Loaded ad views are destroyed in onDestroy.
 */
package com.app.jdxsxp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.app.jdxsxp.adapter.MeizuSearchSpPicNative;
import com.app.jdxsxp.model.MZPicModle;
import com.app.jdxsxp.model.SplashModle;
import com.app.jdxsxp.other.util.DownloadConfirmHelper;
import com.app.jdxsxp.toutiaoad.TTInsertAD;
import com.app.jdxsxp.toutiaoad.TToast;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.DownloadGuolvData;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.TimeControlUtils;
import com.app.jdxsxp.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchMeizuFragmentNative extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    /**
     * Number of ads requested in one loadAD call; with 1, only the slot at FIRST_AD_POSITION can
     * be filled.
     */
    public static final int AD_COUNT = 1;
    /**
     * Left at its default of 0, so the first ad slot comes before the first result.
     */
    public static int FIRST_AD_POSITION;
    /**
     * Spacing between ad slots: ad m goes at FIRST_AD_POSITION + 16 * m, for example 0, 16 and 32.
     */
    public static int ITEMS_PER_AD = 16;
    private View view;
    boolean isfist;
    private MeizuSearchSpPicNative myAdapter;
    private String title;
    private SwipyRefreshLayout srlForum;
    /**
     * Start offset of the last page received; it begins at 0 and grows by 30, matching max=30 in
     * url, so requests use start=0, 30, 60.
     */
    int pager = 0;
    /** True while a page is on its way, so resting at the end again asks for no second copy of it. */
    boolean loading;
    /**
     * Fixed query parameters; SearchData appends a start offset and sends the search term as a
     * request parameter.
     */
    String url = "http://api-theme.meizu.com/wallpapers/public/search?os=0&mzos=1.0&screen_size=1x1&language=zh-CN&locale=cn" +
            "&country=&imei=1&sn=1&device_model=M&firmware=Flyme2.1.2Y&v=5&vc=1&net=wifi&max=30";
    private SplashModle open;
    private NativeExpressAD mADManager;
    private List<NativeExpressADView> mAdViewList;
    /**
     * Maps each inserted ad view to the index it was added at, so onADClosed can tell the adapter
     * which position to remove; the adapter is given the same map.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();
    /**
     * Result list shared with the adapter; it is only appended to, inside a runOnUiThread block.
     */
    List<MZPicModle.ValueBean.DataBean> mdata = new ArrayList<>();
    private int tnum;


    /**
     * Stores the search term under the "position" key, and onCreateView reads it back into title.
     */
    public static SearchMeizuFragmentNative newInstance(String position) {
        final SearchMeizuFragmentNative fragment = new SearchMeizuFragmentNative();
        final Bundle args = new Bundle();
        args.putString("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Setup and the first request (start=0) run once per fragment instance; later calls return
        // the retained view.
        if (view == null) {
            view = inflater.inflate(R.layout.tab_search, container, false);
            title = getArguments().getString("position");
            isfist = true;
            iniUI();
            SearchData(pager);
        }
        if (TimeControlUtils.LunchNumAD(getActivity())) {
            TTInsertAD.loadInsertAD(getActivity());
        }
        return view;
    }

    private void iniUI() {
        this.view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        srlForum = this.view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.text_seclet);
        srlForum.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) this.view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // mdata is passed twice, together with the ad position map, so the adapter sees the same
        // list that SearchData appends to.
        myAdapter = new MeizuSearchSpPicNative(getActivity(), mdata, mAdViewPositionMap, mdata);
        myAdapter.setCustomAdapter1(myAdapter);
        recyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new MeizuSearchSpPicNative.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the large image URL of the tapped item, indexing mdata by the adapter
                // position.
                String url = mdata.get(position).getBig();
                PicActivity.StartActivity(getActivity(), url);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acts only when scrolling settles, so one fling past the end starts a single
                // request.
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
                        // Largest of the per-span last positions; for example [27, 29, 28] gives
                        // 29.
                        lastVisibleItem = findMax(lastPositions);
                    }
                    // Example: with 30 results, a resting last position of 29 equals itemCount -
                    // 1, so the next 30 from start 30 are requested; an interstitial may also be
                    // loaded at this point.
                    if (!loading && lastVisibleItem == (recyclerView.getLayoutManager().getItemCount() - 1)) {
                        SearchData(pager + 30);
                        srlForum.setRefreshing(false);
                        if (TimeControlUtils.LunchNumAD(getActivity())) {
                            TTInsertAD.loadInsertAD(getActivity());
                        }
                    }

                }
            }
        });
    }

    /**
     * Returns the largest entry by a linear scan; the array is never empty here because its length
     * is the span count (3).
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
     * Returns early with a toast when the proxy check fails or when the term is listed in
     * DownloadGuolvData.guolvString. Otherwise it sends a GET with the term and start offset, and
     * applies the response only if both the value object and its data list are present.
     */
    private void SearchData(int page) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            TToast.makeText(getActivity(), "当前网络异常！请检查网络！");
            return;
        }
        // Called on every search, before the term is checked against
        // DownloadGuolvData.guolvString.
        TimeControlUtils.readAssets(getActivity(), "lv.json");
        if (DownloadGuolvData.guolvString.contains(title) ) {
            TToast.makeText(getActivity(), "抱歉~没有收录该搜索词");
            return;
        }
        loading = true;
        AsyncHttpClientUtil.getInstance().get(url + "&start=" + page, new RequestParams("q", title), new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                loading = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String pcdata = new String(responseBody);
                    MZPicModle mzPicModle = GsonUtil.buildGson().fromJson(pcdata, MZPicModle.class);
                    MZPicModle.ValueBean value = mzPicModle.getValue();
                    // A missing value object or data list is reported with a toast and leaves
                    // mdata unchanged.
                    if (value == null) {
                        ToastUtil.toastShow(getActivity(), "暂无数据");
                    } else {
                        List<MZPicModle.ValueBean.DataBean> data = value.getData();
                        if (data == null) {
                            ToastUtil.toastShow(getActivity(), "暂时没有您要的数据");
                        } else {
                            pager = page;
                            // Skips the update when the fragment has no activity or its activity
                            // is finishing; runOnUiThread then makes sure mdata and the adapter
                            // change on the main thread.
                            if (getActivity() == null || getActivity().isFinishing()) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (myAdapter == null) return;
                                    mdata.addAll(data);
                                    myAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Parse errors, including a null responseBody reaching new String, are only
                    // printed.
                    e.printStackTrace();
                }
            }

            // pager moves only when a page arrives, so after a failure the next scroll asks for
            // the same page again.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                TToast.makeText(getActivity(), "当前网络异常！请检查网络！");
            }
        });
    }

    @Override
    public void onDestroy() {
        // Destroys each loaded ad view before the fragment goes away; the list stays null until an
        // ad load succeeds.
        if (mAdViewList != null) {
            for (NativeExpressADView ad : mAdViewList) {
                ad.destroy();
            }
        }
        super.onDestroy();
    }

    /**
     * Requests AD_COUNT native express ads sized 120 by 180 with a placement id from SplashModle.
     * Results arrive through the listener below, which uses myAdapter and mdata, so iniUI must
     * already have run.
     */
    private void initNativeExpressAD() {
        ADSize adSize = new ADSize(120, 180); // 生成ADSize对象
        mADManager = new NativeExpressAD(getActivity(), adSize, SplashModle.getSplashModle().getNativedtkpQ(), new NativeExpressAD.NativeExpressADListener() {
            private static final String TAG = "原生";

            @Override
            public void onNoAD(AdError error) {
                Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg()));
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) { // 广告加载成功
                Log.e(TAG, "onADLoaded: " + adList.size());
                mAdViewList = adList;
                for (int m = 0; m < mAdViewList.size(); m++) {
                    // Example: with FIRST_AD_POSITION 0 and ITEMS_PER_AD 16, ad 0 goes at 0 and ad
                    // 1 at 16. A slot at or beyond mdata.size() is skipped and never entered in
                    // the map, so an ad that arrives before any results is not shown.
                    int position = FIRST_AD_POSITION + ITEMS_PER_AD * m; // 确定插入的位置
                    if (position < mdata.size()) {
                        mAdViewPositionMap.put(mAdViewList.get(m), position);  // 放入字典
                        // 调用Adapter的addADViewToPosition
                        myAdapter.addADViewToPosition(position, mAdViewList.get(m));
                    }
                    // The download confirm listener is set on every loaded ad, including ads whose
                    // slot was skipped above.
                    if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                        mAdViewList.get(m).setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }
                }
                myAdapter.notifyDataSetChanged(); // 数据集变更，通知适配器更新
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                Log.e(TAG, "onRenderFail: " + adView.toString());
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                Log.e(TAG, "onRenderSuccess: " + adView.toString());
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                Log.e(TAG, "onADExposure: " + adView.toString());
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                Log.e(TAG, "onADClicked: " + adView.toString());
            }

            @Override
            public void onADClosed(final NativeExpressADView adView) {
                Log.e(TAG, "onADClosed: " + adView.toString());
                try {
                    if (myAdapter != null) {
                        // For an ad that is not in the map, get returns null and unboxing it
                        // throws; the catch below prints that and the adapter is left unchanged.
                        int removedPosition = mAdViewPositionMap.get(adView);
                        myAdapter.removeADView(removedPosition, adView); // 调用Adapter的removeADView接口
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                Log.e(TAG, "onADLeftApplication: " + adView.toString());
            }

        });
        mADManager.loadAD(AD_COUNT);
    }


    @Override
    public void onClick(View v) {
        // Only tv_share does anything, repeating the search at the current offset; the iv_back
        // case does nothing.
        switch (v.getId()) {
            case R.id.tv_share:
                SearchData(pager);
                break;
            case R.id.iv_back:
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Both directions only stop the spinner, and no data is reloaded.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            //setRefreshing(false)会通知刷新结束并隐藏进度条
            srlForum.setRefreshing(false);
        } else {
            srlForum.setRefreshing(false);
        }
    }

    /**
     * Plain holder for a title TextView, an ImageView and the tv_p TextView.
     */
    static class ViewHolder {
        private TextView title;
        private ImageView imgView;
        private TextView tv_p;
    }
}
