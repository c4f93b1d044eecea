/*
 * Shows a three-column staggered grid of video search results for one keyword and mixes native
 * template ads into it. The keyword comes from the "position" argument or from the search box.
 * SearchData fetches a page and appends its items to mdata on the UI thread; the first page may
 * also start an ad load. When scrolling stops on the last item, the next page is requested unless
 * one is already in flight, which loading and pager track. Ads that arrive in onADLoaded are
 * recorded in mAdViewPositionMap, which the adapter shares along with mdata, and they are
 * destroyed on clear and in onDestroy.
 */
package com.app.jdxsxp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.SplashActivity;
import com.app.jdxsxp.adapter.SearchAndroidVideoPicAdapterNative;
import com.app.jdxsxp.model.SplashModle;
import com.app.jdxsxp.model.VideoSearchAndroidModel;
import com.app.jdxsxp.other.util.DownloadConfirmHelper;
import com.app.jdxsxp.rings.activity.VideoPlayActivity;
import com.app.jdxsxp.toutiaoad.TTInsertAD;
import com.app.jdxsxp.toutiaoad.TToast;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.SharedPreUtils;
import com.app.jdxsxp.util.TimeControlUtils;
import com.app.jdxsxp.view.GridView_ScrollView;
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

/**
 * Acts as its own click, swipe-refresh and ad listener, so the swipe layout, the buttons and the
 * ad SDK all call back into this one instance and its shared fields.
 */
public class SearchAndroidVideoDetaiFragmentNative extends Fragment implements View.OnClickListener, NativeExpressAD.NativeExpressADListener, SwipyRefreshLayout.OnRefreshListener {
    View view;
    private String title;
    private SwipyRefreshLayout srlForum;
    private EditText mEditText;
    /**
     * Offset of the last page that arrived with data; the scroll listener asks for pager + 30,
     * which matches the limit=30 in url.
     */
    int pager = 0;
    /** True while a page is on its way, so resting at the end again asks for no second copy of it. */
    boolean loading;
    /**
     * SearchData appends "&skip=0" and the page value to this base query; the keyword travels
     * separately as the "key" request parameter.
     */
    String url = "http://service.videowp.adesk.com/v1/search?limit=30&adult=false&version=2";
    /**
     * Shared by reference with the adapter and indexed by the item click handler; it grows only by
     * appending until the clear button empties it.
     */
    List<VideoSearchAndroidModel.ResDTO> mdata = new ArrayList<>();
    private SearchAndroidVideoPicAdapterNative myAdapter;
    /**
     * True until the first successful page decides whether ads load; the clear button sets it back
     * to true.
     */
    boolean isfist;
    private GridView_ScrollView mListView1;
    /**
     * Read once when the class initializes, from the splash config string; Integer.parseInt throws
     * NumberFormatException if that string is not a number.
     */
    public static final int AD_COUNT = Integer.parseInt(SplashModle.getSplashModle().getNativeadnum());// 要加载的广告条数
    /** 广告请求的位置信息 **/
    public static int FIRST_AD_POSITION = 3; // 第一个出现广告的位置
    // 每间隔5个内容流位置插入一个广告
    public static int ITEMS_PER_AD = 5;
    /** 放置广告View的集合 **/
    private List<NativeExpressADView> mAdViewList;
    /** 放置广告VIew位置的hashMap **/
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();
    private NativeExpressAD mADManager;
    private static final String TAG = "原生";

    private int tnum;


    /**
     * Stores the keyword under "position"; onCreateView reads it back as title, so a fragment
     * built another way needs that argument.
     */
    public static SearchAndroidVideoDetaiFragmentNative newInstance(String position) {
        SearchAndroidVideoDetaiFragmentNative searchDetaiFragment = new SearchAndroidVideoDetaiFragmentNative();
        Bundle bundle = new Bundle();
        bundle.putString("position", position);
        searchDetaiFragment.setArguments(bundle);
        return searchDetaiFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in the field, so later onCreateView calls reuse it and start
        // no new search; only the first call sets up the UI and loads page 0.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_searchmz1, container, false);
            title = getArguments().getString("position");
            isfist = true;
            iniUI();
            SearchData(pager);
        }

        // Runs on every onCreateView, reuse included, so the interstitial check repeats each time
        // the view is handed out.
        if (TimeControlUtils.LunchNumAD(getActivity())) {
            TTInsertAD.loadInsertAD(getActivity());
        }


        return view;
    }


    /**
     * Requests one page at offset page for the current title; results are appended to mdata, never
     * replacing it, and pager moves to page only when the response holds a non-null res list.
     */
    private void SearchData(int page) {
        // Set before the request; onFinish clears it after both success and failure, so the scroll
        // listener waits until this request ends.
        loading = true;
        // The value is concatenated after the literal "&skip=0", so page 30 yields the suffix
        // "&skip=030".
        AsyncHttpClientUtil.getInstance().get(url + "&skip=0" + page, new RequestParams("key", title), new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                loading = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String result = new String(responseBody);
                    // An empty body shows a toast and adds nothing. pager moves only when a page
                    // arrives, so the next scroll asks for the same page again.
                    if (result.isEmpty()) {
                        TToast.makeText(getActivity(), "抱歉,服务器异常");
                        return;
                    }
                    // A body Gson cannot parse throws here; the catch below shows the server-error
                    // toast and pager stays unchanged.
                    VideoSearchAndroidModel entity = GsonUtil.buildGson().fromJson(result, VideoSearchAndroidModel.class);
                    List<VideoSearchAndroidModel.ResDTO> data = entity.getRes();

                    if (data == null) {
                        TToast.makeText(getActivity(), "抱歉,没有数据");
                        return;
                    }
                    pager = page;

                    // Ads are weighed only for the first page after creation or clear, when
                    // SplashActivity.istime is set and "cancelad" is false; isfist is cleared even
                    // when the brand check skips the load.
                    if (SplashActivity.istime && !SharedPreUtils.getBoolean("cancelad") && isfist) {
                        String brand = SplashActivity.getDeviceBrand().toLowerCase();
                        // The lowercased device brand must appear in the closenativead config
                        // string for the ad load to start.
                        if (SplashModle.getSplashModle().getClosenativead().contains(brand)) {
                            initNativeExpressAD();
                        }
                        isfist = false;
                    }


                    // If the fragment has no activity or it is finishing, the page is dropped here
                    // even though pager has already moved to it.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (myAdapter != null) {
                                    mdata.addAll(data);
                                    myAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TToast.makeText(getActivity(), "抱歉,服务器异常");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Shows a toast only; mdata and pager stay as they were, and onFinish still clears
                // loading, so the next scroll retries the same offset.
                TToast.makeText(getActivity(), "当前网络异常！请检查网络！");
            }
        });
    }

    /**
     * Must run before any response or ad callback arrives, since both use myAdapter and the views
     * found here.
     */
    private void iniUI() {
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setProgressBackgroundColor(R.color.text_seclet);
        srlForum.setOnRefreshListener(this);
        view.findViewById(R.id.tool_bar).setVisibility(View.GONE);
        ImageView shared = (ImageView) view.findViewById(R.id.tv_share);
        ImageView clear = (ImageView) view.findViewById(R.id.clear);
        clear.setOnClickListener(this);
        shared.setOnClickListener(this);
        shared.setVisibility(View.VISIBLE);
        mEditText = (EditText) view.findViewById(R.id.editText);
        mEditText.setHint("搜索动态壁纸");
        mEditText.setVisibility(View.VISIBLE);
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter searches, so one press searches once; returning false
                // lets the EditText handle the key as well. The new title restarts at offset 0 but
                // mdata is not cleared, so its results are appended after the old ones.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    title = mEditText.getText().toString().trim();
                    pager = 0;
                    SearchData(pager);
                }
                return false;
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.list);
        // With this manager the scroll listener below takes its staggered branch.
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // The adapter gets mdata twice and mAdViewPositionMap once, so it sees the same objects
        // this fragment mutates; the fragment calls notifyDataSetChanged itself after each change.
        myAdapter = new SearchAndroidVideoPicAdapterNative(getActivity(), mdata, mAdViewPositionMap, mdata);
        recyclerView.setAdapter(myAdapter);
        myAdapter.setCustomAdapter1(myAdapter);
        myAdapter.setOnItemClickLitener(new SearchAndroidVideoPicAdapterNative.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                // position is used directly as an index into mdata for the video URL, name and
                // cover image.
                intent.putExtra("vedio_url", mdata.get(position).getVideo());
                intent.putExtra("vedio_title", mdata.get(position).getName());
                intent.putExtra(VideoPlayActivity.VEDIO_URL_PIC, mdata.get(position).getImg());
                startActivity(intent);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The end-of-list check runs only when scrolling comes to rest, not on each scroll
                // step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastItemPosition;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // GridLayoutManager is tested before LinearLayoutManager because it is a
                    // subclass of it; StaggeredGridLayoutManager reports one last position per
                    // span.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        // For example, spans ending at 27, 29 and 28 give 29, the furthest item
                        // shown.
                        lastItemPosition = findMax(lastPositions);
                    } else {
                        lastItemPosition = -1;
                    }
                    //时判断界面显示的最后item的position是否等于itemCount总数-1也就是最后一个item的position
                    //如果相等则说明已经滑动到最后了
                    if (!loading && lastItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // Asks for the page after pager, so pager 30 requests 60; pager itself
                        // moves only once that page arrives.
                        SearchData(pager + 30);
                        srlForum.setRefreshing(false);
                        if (TimeControlUtils.LunchNumAD(getActivity())) {
                            TTInsertAD.loadInsertAD(getActivity());
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    /**
     * Returns the largest entry; the array needs at least one element, which holds because it is
     * sized by the span count of 3.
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
     * tv_share reruns the search with the box text from offset 0, adding to the current results;
     * clear resets state as noted below.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_share) {
            title = mEditText.getText().toString().trim();
            pager = 0;
            SearchData(pager);
        } else if (id == R.id.iv_back) {
            getActivity().finish();
        } else if (id == R.id.clear) {
            mEditText.setText("");
            // Clearing empties the results, starts paging again and destroys loaded ad views.
            // isfist returns to true so the next result set can load ads again.
            mdata.clear();
            mAdViewPositionMap.clear();
            pager = 0;
            if (mAdViewList != null) {
                for (NativeExpressADView expressADView : mAdViewList) {
                    expressADView.destroy();
                }
            }
            isfist = true;

            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both directions only stop the spinner; new pages load through the scroll listener, not the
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


    /**
     * Builds the loader with a 120 by 180 ADSize, the placement id from the splash config and this
     * fragment as listener, then asks for AD_COUNT ads; results return through onADLoaded or
     * onNoAD.
     */
    private void initNativeExpressAD() {
        ADSize adSize = new ADSize(120, 180);
        mADManager = new NativeExpressAD(getActivity(), adSize, SplashModle.getSplashModle().getNativedtkpQ(), this);
        mADManager.loadAD(AD_COUNT);
    }

    /**
     * Destroys only the views from the latest onADLoaded batch, before the fragment's own
     * teardown.
     */
    @Override
    public void onDestroy() {
        // 销毁时释放广告资源
        if (mAdViewList != null) {
            for (NativeExpressADView adView : mAdViewList) {
                adView.destroy();
            }
        }
        super.onDestroy();
    }


    /**
     * 拉取原生模板广告失败时，会回调该接口
     **/
    @Override
    public void onNoAD(AdError e) {
        // Only logs; isfist is already false, so no new ad load happens until the clear button
        // resets it.
        Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s", e.getErrorCode(), e.getErrorMsg()));
    }

    /**
     * 拉取原生模板广告成功时，会回调该接口
     **/
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.e(TAG, "onADLoaded: " + adList.size());
        // Replaces any earlier batch, so later teardown reaches only this newest list.
        mAdViewList = adList;
        for (int i = 0; i < mAdViewList.size(); i++) {
            // With FIRST_AD_POSITION 3 and ITEMS_PER_AD 5, ad i goes to 3 + 5*i, so three ads land
            // at 3, 8 and 13; an ad whose slot is not below mdata.size() is neither placed nor
            // mapped but still gets the download listener.
            int position = FIRST_AD_POSITION + ITEMS_PER_AD * i;
            if (position < mdata.size()) {
                // 将拉取成功的广告与它的位置信息加入到联合Map中
                mAdViewPositionMap.put(mAdViewList.get(i), position);
                myAdapter.addADViewToPosition(position, mAdViewList.get(i));
            }
            if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                adList.get(i).setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);

            }
        }
        // One refresh after all ads are placed, rather than one for each ad.
        myAdapter.notifyDataSetChanged();
    }

    /**
     * 广告渲染失败时，会回调该接口
     **/
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.e(TAG, "onRenderFail: " + nativeExpressADView.toString());
    }

    /**
     * 当广告渲染成功时，会回调这个接口
     **/
    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.e(TAG, "onRenderSuccess: " + nativeExpressADView.toString());
    }

    /**
     * 广告曝光时，会回调该接口
     **/
    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.e(TAG, "onADExposure: " + nativeExpressADView.toString());
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.e(TAG, "onADClicked: " + nativeExpressADView.toString());
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.e(TAG, "onADClosed: " + nativeExpressADView.toString());
        try {
            if (myAdapter != null) {
                // get returns null for an ad that was never placed, and unboxing that null throws
                // NullPointerException, which the catch absorbs, so nothing is removed.
                int removedPosition = mAdViewPositionMap.get(nativeExpressADView);
                myAdapter.removeADView(removedPosition, nativeExpressADView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.e(TAG, "onADLeftApplication: " + nativeExpressADView.toString());
    }
}
