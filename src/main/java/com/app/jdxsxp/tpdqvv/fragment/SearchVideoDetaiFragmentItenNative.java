/*
 * Fills one tab with video items read from an asset JSON file picked by tab position, shuffled and
 * shown in a three-column staggered grid; tapping an item opens VideoPlayActivity. Scrolling to
 * the last item re-reads the same file and appends another shuffled copy. On the first load, if
 * ads are allowed, it requests AD_COUNT native express ads. onADLoaded inserts them into the
 * adapter every ITEMS_PER_AD slots starting at FIRST_AD_POSITION and records each slot in
 * mAdViewPositionMap, which it shares with the adapter; onADClosed uses that map to remove an ad.
 * isfist limits the ad request to once until the clear action resets it.
 */
package com.app.jdxsxp.tpdqvv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.SplashActivity;
import com.app.jdxsxp.model.SplashModle;
import com.app.jdxsxp.other.util.DownloadConfirmHelper;
import com.app.jdxsxp.rings.activity.VideoPlayActivity;
import com.app.jdxsxp.toutiaoad.TTInsertAD;
import com.app.jdxsxp.tpdqvv.adapter.SearchVideoPicAdapterNative;
import com.app.jdxsxp.tpdqvv.model.VideoSearchModel1;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.SharedPreUtils;
import com.app.jdxsxp.util.TimeControlUtils;
import com.app.jdxsxp.util.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SearchVideoDetaiFragmentItenNative extends Fragment implements View.OnClickListener, NativeExpressAD.NativeExpressADListener, SwipyRefreshLayout.OnRefreshListener {

    View view;
    boolean isfist;
    private SwipyRefreshLayout srlForum;
    /**
     * Indexed by the tab position, so it needs at least as many entries as there are tabs.
     */
    private String[] wallpers = {"5.json", "8.json", "4.json", "7.json", "0.json"
            , "12.json", "2.json", "3.json", "9.json", "13.json", "11.json", "10.json", "6.json", "1.json", "14.json"};
    private int position;
    /**
     * The adapter receives this list by reference, so every change here must be followed by a
     * notify call on the adapter.
     */
    List<VideoSearchModel1.DataBean.ListBean> mdata = new ArrayList<>();
    private SearchVideoPicAdapterNative myAdapter;
    private String title;
    private String assetJson;
    private int tnum;
    private static final String TAG = "原生";
    private String devicesID;



    /**
     * Read from SplashModle when the class first loads; a value that is not an integer makes
     * parseInt throw during that class initialization.
     */
    public static final int AD_COUNT = Integer.parseInt(SplashModle.getSplashModle().getNativeadnum()); // 广告条数
    /**
     * With FIRST_AD_POSITION 2 and ITEMS_PER_AD 5, the ads go to slots 2, 7, 12, 17 and so on.
     */
    public static int FIRST_AD_POSITION = 2; // 第一条广告的位置
    public static int ITEMS_PER_AD = 5; // 每间隔5个帖子加载一条广告
    private List<NativeExpressADView> mAdViewList;
    private NativeExpressAD mADManager;
    /**
     * Maps each inserted ad view to the slot it was given, so a closed ad can be found and removed
     * again.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();

    public static SearchVideoDetaiFragmentItenNative newInstance(String title, int position) {

        SearchVideoDetaiFragmentItenNative fragment = new SearchVideoDetaiFragmentItenNative();
        Bundle bundle = new Bundle();
        // The title is stored under the key "position" and the index under "p"; onCreateView reads
        // them back with the same keys.
        bundle.putString("position", title);
        bundle.putInt("p", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments, the asset JSON and the first data load are handled only while no view is
        // cached, so they run once per instance.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_searchmz1, container, false);
            title = getArguments().getString("position");
            position = getArguments().getInt("p");
            assetJson = TimeControlUtils.readAssets(getActivity(), wallpers[position]);
            isfist=true;
            devicesID= TimeControlUtils.getRandomString(15);
            iniUI();
            iniDataJson();
        }

        // This sits outside the cached-view block, so the interstitial check runs on every
        // onCreateView, including when the cached view is reused.
        if (TimeControlUtils.LunchNumAD(getActivity())) {
            TTInsertAD.loadInsertAD(getActivity());
        }
        return view;
    }

    /**
     * Parses assetJson again on every call, so each call appends the whole file once more in a new
     * order; for example, a file with 30 items grows the list to 30, then 60, then 90. Any parse
     * error is caught and printed, and the list is left unchanged.
     */
    private void iniDataJson() {
        try {

            VideoSearchModel1 firstbean = GsonUtil.buildGson().fromJson(assetJson, VideoSearchModel1.class);
            VideoSearchModel1.DataBean data = firstbean.getData();
            if (data == null)
                return;
            List<VideoSearchModel1.DataBean.ListBean> list = data.getList();
            if (list == null || list.isEmpty())
                return;
            // Shuffles only the freshly parsed list; items already in mdata keep their order.
            Collections.shuffle(list);
            if(SplashActivity.istime&& !SharedPreUtils.getBoolean("cancelad")&&isfist) {
                initNativeExpressAD();//原生广告
                isfist=false;
            }
            // The fragment may already be detached when this runs from a scroll or click, so the
            // update is skipped if there is no live activity.
            if (getActivity()== null||getActivity().isFinishing())return;
            // When this is already on the main thread, runOnUiThread runs the block at once rather
            // than posting it.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mdata.addAll(list);
                    myAdapter.notifyDataSetChanged();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void iniUI() {
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setProgressBackgroundColor(R.color.text_seclet);
        srlForum.setOnRefreshListener(this);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.list);

        // Three columns, scrolling vertically.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(
                3, StaggeredGridLayoutManager.VERTICAL));
        myAdapter = new SearchVideoPicAdapterNative(getActivity(), mdata,mAdViewPositionMap,mdata);
        mRecyclerView.setAdapter(myAdapter);
        myAdapter.setCustomAdapter1(myAdapter);
        myAdapter.setOnItemClickLitener(new SearchVideoPicAdapterNative.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                intent.putExtra("vedio_url", mdata.get(postion).getMovUrl());
                intent.putExtra("vedio_title", "" + mdata.get(postion).getTitle());
                intent.putExtra(VideoPlayActivity.VEDIO_URL_PIC, mdata.get(postion).getSmallUrl());
                startActivity(intent);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks for more data only once scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = -1;
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // A staggered grid reports one last-visible position per column; the
                        // largest one is the true last visible item, for example columns at 40, 41
                        // and 39 give 41.
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItemPosition = findMax(lastPositions);
                    }

                    // Reaching the final adapter item appends another batch, and the refresh
                    // spinner is stopped in case a bottom pull started it.
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        iniDataJson();
                        srlForum.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


    }

    /**
     * Reads element 0 first, so the array must not be empty; here it has one slot per span.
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

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_share:
                iniDataJson();
                break;
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.clear:

                // Empties the data and destroys the current ad views, then resets isfist so that
                // the next iniDataJson call requests ads again.
                mdata.clear();
                if (mAdViewList != null) {
                    for (NativeExpressADView expressADView : mAdViewList) {
                        expressADView.destroy();
                    }
                }
                isfist=true;
                myAdapter.notifyDataSetChanged();

                break;

        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull from the top only shows a toast. Both directions stop the spinner at once, and a
        // bottom pull loads nothing; more data comes from the scroll listener instead.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            srlForum.setRefreshing(false);
        }
    }


    /////////////////////这里是广点通原生广告/////////////////////////

    /**
     * 初始化NativeExpressAD并加载广告
     */
    private void initNativeExpressAD() {
        int width=120;
        int height=180;
        ADSize adSize = new ADSize(width,height);
        String gdtid=SplashModle.getSplashModle().getNativedtkpQ();
        // This fragment is the listener, so the results come back through onADLoaded or onNoAD
        // below.
        mADManager = new NativeExpressAD(getActivity(), adSize, gdtid, this);
        mADManager.loadAD(AD_COUNT);
    }


    @Override
    public void onDestroy() {
        // Releases every ad view received in onADLoaded, whether or not it was placed in the list.
        if (mAdViewList != null) {
            for (NativeExpressADView ad : mAdViewList) {
                ad.destroy();
            }
        }

        super.onDestroy();
    }


    @Override
    public void onNoAD(AdError error) {
        // Only logs, so the list stays free of ads.
        Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));
    }

    /**
     * NativeExpressAD的加载类广告数据回调接口
     *
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.e(TAG, "onADLoaded: " + adList.size());


        // The list is kept so that onDestroy and the clear action can release every ad view later.
        mAdViewList = adList;
        for (int i = 0; i < mAdViewList.size(); i++) {
            // The slot is checked against the data size at load time; for example, with 10 items
            // and 3 ads, slots 2 and 7 are used and slot 12 is skipped.
            int position = FIRST_AD_POSITION + (ITEMS_PER_AD) * i;
            if (position < mdata.size()) {
                mAdViewPositionMap.put(mAdViewList.get(i), position); // 把每个广告在列表中位置记录下来
                myAdapter.addADViewToPosition(position, mAdViewList.get(i));
            }
            // Every received ad gets the confirm listener, including ones skipped above.
            if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                mAdViewList.get(i).setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
            }
        }

        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        // 当广告模板渲染失败的时候回调
        Log.e(TAG, "onRenderFail: " + adView.toString());
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        // 当广告模板渲染成功的时候回调
        Log.e(TAG, "onRenderSuccess: " + adView.toString());
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        // 广告曝光回调
        Log.e(TAG, "onADExposure: " + adView.toString());
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        // 广告点击回调
        Log.e(TAG, "onADClicked: " + adView.toString());
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        // 当广告关闭时回调，需要从广告列表中移除当前广告
        Log.e(TAG, "onADClosed: " + adView.toString());
        try {
            if (myAdapter != null) {
                // An ad that was never placed has no entry in the map; unboxing then throws, and
                // the catch only prints the error.
                int position = mAdViewPositionMap.get(adView);
                myAdapter.removeADView(position, adView);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.e(TAG, "onADLeftApplication: " + adView.toString());
    }



}
