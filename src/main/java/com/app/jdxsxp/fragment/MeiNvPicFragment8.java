/*
 * Shows a three-column grid of picture albums, fetched as JSON arrays from remote URLs, and opens
 * a detail screen when one is tapped. onCreateView builds the view once, loads the first list from
 * murl, and falls back to a bundled asset copy when that request fails or its body cannot be
 * parsed. Scrolling to the bottom fetches the next numbered page and appends it. After each
 * successful load, unless ads are turned off, two native ads are requested, and onADLoaded inserts
 * them into the adapter at fixed positions. mList and mAdViewPositionMap are shared with the
 * adapter, so changes to them must be followed by a notify call.
 */
package com.app.jdxsxp.fragment;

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
import com.app.jdxsxp.activity.MeinvPicDetailActivity;
import com.app.jdxsxp.activity.SplashActivity;
import com.app.jdxsxp.adapter.MeiNvPic8Adapter;
import com.app.jdxsxp.model.MeinvBaogaoModel5;
import com.app.jdxsxp.model.SplashModle;
import com.app.jdxsxp.other.util.DownloadConfirmHelper;
import com.app.jdxsxp.toutiaoad.TToast;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.MyProgressDialog;
import com.app.jdxsxp.util.SharedPreUtils;
import com.app.jdxsxp.util.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeiNvPicFragment8 extends Fragment implements NativeExpressAD.NativeExpressADListener {
    /**
     * Created in onCreateView after the first request starts; the response arrives asynchronously,
     * so the callbacks that notify it run after it is assigned.
     */
    public MeiNvPic8Adapter mAdapter;
    LayoutInflater inflater;
    private RecyclerView mRecyclerView;
    private View view;

    private String assetJson;

    private static final String TAG = "原生";

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Only the most recent batch from onADLoaded; it stays null until the first batch arrives, and
     * onDestroy uses it as the sign that any ads exist.
     */
    private List<NativeExpressADView> mAdViewList;
    // Every ad view loaded so far, as each further page brings a new batch.
    private List<NativeExpressADView> mAllAdViews = new ArrayList<>();
    /**
     * Number of ads requested per loadAD call in initNativeExpressAD.
     */
    public static final int AD_COUNT = 2;
    private NativeExpressAD mADManager;
    // 广告View与其在列表中位置的映射
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap =
            new HashMap<NativeExpressADView, Integer>();
    /**
     * Ad i of a batch goes to FIRST_AD_POSITION + ITEMS_PER_AD * i, so a batch of two lands at
     * positions 5 and 24.
     */
    public static int FIRST_AD_POSITION = 5;

    public static int ITEMS_PER_AD = 19;

    /**
     * Returns a new fragment; the index argument is not used.
     */
    public static final MeiNvPicFragment8 newInstance(int index) {
        return new MeiNvPicFragment8();
    }

    /**
     * Last page number requested; the first scroll-to-bottom load asks for page 22.
     */
    int pager = 21;
    /**
     * iniData appends the page number to this prefix, giving a URL ending in "page_22" for the
     * first extra page.
     */
    String url = "http://oss.gallery.example/app/beautygallery/v4/Beauty/list_5/album_data/mmtp_qcmn_page_";//后面拼上数字

    String murl = "http://data.gallery.example/mn5.json";

    ArrayList<MeinvBaogaoModel5> mList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The inflated view is kept across calls, so setup, the first fetch and listener
        // registration happen only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_artical1, container, false);
            iniUI();

            // Read before the network request starts so that either request's fallback path has
            // the bundled copy ready.
            assetJson = TimeControlUtils.readAssets(getActivity(), "mn5.json");
            //外链获取数据
            iniMyData();
            // mList is passed as both list arguments, so the adapter and this fragment work on the
            // same list object.
            mAdapter = new MeiNvPic8Adapter(getActivity(), mList, mAdViewPositionMap, mList);
            mAdapter.setCustomAdapter1(mAdapter);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickLitener(new MeiNvPic8Adapter.OnItemClickLitener() {

                @Override
                public void onItemClick(View view, int position) {
                    // Uses the position as an index into mList directly; this relies on the
                    // adapter reporting positions that match mList.
                    String album_address = mList.get(position).getAlbum_address();
                    String title = mList.get(position).getAlbum_name();
                    Intent intent = new Intent(getActivity(), MeinvPicDetailActivity.class);
                    intent.putExtra("album_address", album_address);
                    intent.putExtra("title", title);
                    startActivity(intent);
                }
            });

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Checks only when scrolling stops, so a fling that passes the end triggers
                    // one load and not one per frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 判断是否滚动到底部
                        int lastVisibleItem = -1;
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        // iniUI installs a GridLayoutManager, so this first branch is the one
                        // taken; the others cover other layout managers.
                        if (layoutManager instanceof GridLayoutManager) {
                            lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        } else if (layoutManager instanceof LinearLayoutManager) {
                            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            //通过LayoutManager找到当前显示的最后的item的position
                            //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
                            //得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
                            int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                            lastVisibleItem = findMax(lastPositions);
                        }
                        //时判断界面显示的最后item的position是否等于itemCount总数-1也就是最后一个item的position
                        //如果相等则说明已经滑动到最后了
                        if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                            int page = pager + 1;
                            iniData(page);
                            // pager advances as soon as the request is sent, whether or not it
                            // succeeds, so a failed page is skipped on the next scroll.
                            pager = page;
                        }
                    }
                }
            });
        }
        return view;
    }

    //找到数组中的最大值
    private int findMax(int[] lastPositions) {
        // Assumes at least one span; an empty array would throw here.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public void onDestroy() {
        // Destroys every ad from every batch, not only the last one, but only after at least one
        // batch has loaded.
        if (mAdViewList != null) {
            for (NativeExpressADView adView : mAllAdViews) {
                //释放资源
                adView.destroy();
            }
        }
        super.onDestroy();
    }

    private void initNativeExpressAD() {
        // Each call builds a new manager and requests AD_COUNT ads; the results come back through
        // this fragment's listener methods.
        ADSize adSize = new ADSize(120, 180);
        mADManager = new NativeExpressAD(getActivity(), adSize, SplashModle.getSplashModle().getNativedtkpQ(), this);
        mADManager.loadAD(AD_COUNT);
    }

    private void iniData(int page) {
        // Aborts before any request when the check reports a Wi-Fi proxy, leaving the list as it
        // is.
        if(TimeControlUtils.isSetWifiProxy(getActivity())){
            TToast.makeText(getActivity(),"当前网络异常！！");
            return;
        }
        MyProgressDialog.dialogShow(getActivity());
        final RequestParams params = new RequestParams();
        AsyncHttpClientUtil.getInstance().get(url + page, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                // Decoded with the platform default charset.
                String json = new String(responseBody);
                // An empty body falls back to the bundled asset while the list is still empty;
                // the asset load notifies the adapter and requests the ads itself.
                if (json.isEmpty()){
                    if (mList.isEmpty()) {
                        iniJson(assetJson);
                    }
                    return;
                }
                try {
                    // A missing key makes getString throw, which stops the loop; items added
                    // before that point stay in the list, and the shuffle is skipped.
                    JSONArray jsonArray = new JSONArray(json);
                    int start = mList.size();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject beauty = jsonArray.getJSONObject(i);
                        if (beauty != null) {
                            String album_name = beauty.getString("album_name");
                            String album_address = beauty.getString("album_address");
                            String album_refer = beauty.getString("album_refer");
                            String album_thumb = beauty.getString("album_thumb");
                            String album_pics = beauty.getString("album_pics");
                            String album_width = beauty.getString("album_width");
                            String album_height = beauty.getString("album_height");
                            MeinvBaogaoModel5 model = new MeinvBaogaoModel5( album_name,  album_address,  album_refer,  album_thumb,  album_pics,
                                     album_width,  album_height);
                            mList.add(model);
                        }
                    }
                    // Only the new page is shuffled, so rows already on screen and the placed ads
                    // keep their positions.
                    Collections.shuffle(mList.subList(start, mList.size()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so any partly added page is still shown.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // Ads are requested only when the "cancelad" preference is false and
                // SplashActivity.istime is true; otherwise the method just returns.
                if (!SharedPreUtils.getBoolean("cancelad")) {
                    if (!SplashActivity.istime){
                        return;
                    }
                    initNativeExpressAD();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Falls back to the asset only for an empty list; a failed later page leaves the
                // loaded items unchanged.
                MyProgressDialog.dialogHide();
                if (mList.isEmpty()) {
                    iniJson(assetJson);
                }
                TToast.makeText(getActivity(),"网络异常");


            }
        });

    }

    private void iniMyData() {
        if(TimeControlUtils.isSetWifiProxy(getActivity())){
            TToast.makeText(getActivity(),"当前网络异常！！");
            return;
        }
        MyProgressDialog.dialogShow(getActivity());
        final RequestParams params = new RequestParams();
        AsyncHttpClientUtil.getInstance().get(murl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Hidden inside the try, so the dialog is already gone before any parse error
                    // sends control to the asset fallback.
                    MyProgressDialog.dialogHide();
                    String json = new String(responseBody);
                    JSONArray jsonArray = new JSONArray(json);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject beauty = jsonArray.getJSONObject(i);
                        if (beauty != null) {
                            String album_name = beauty.getString("album_name");
                            String album_address = beauty.getString("album_address");
                            String album_refer = beauty.getString("album_refer");
                            String album_thumb = beauty.getString("album_thumb");
                            String album_pics = beauty.getString("album_pics");
                            String album_width = beauty.getString("album_width");
                            String album_height = beauty.getString("album_height");
                            MeinvBaogaoModel5 model = new MeinvBaogaoModel5( album_name,  album_address,  album_refer,  album_thumb,  album_pics,
                                    album_width,  album_height);
                            mList.add(model);
                        }
                    }
                    // The whole list is shuffled here because this is the first load, before any
                    // ad has been placed.
                    Collections.shuffle(mList);
                    mAdapter.notifyDataSetChanged();
                    if (!SharedPreUtils.getBoolean("cancelad")) {
                        if (!SplashActivity.istime){
                            return;
                        }
                        initNativeExpressAD();
                    }
                } catch (Exception e) {
                    // Asset entries are appended to whatever the remote array added before the
                    // error, so the list can mix both sources.
                    iniJson(assetJson);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                iniJson(assetJson);

            }
        });

    }

    private void iniJson(String json) {
        // The same proxy check applies to the fallback, so with a proxy set, both the network and
        // the bundled data are skipped and the list stays empty.
        if(TimeControlUtils.isSetWifiProxy(getActivity())){
            TToast.makeText(getActivity(),"当前网络异常！！");
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject beauty = jsonArray.getJSONObject(i);
                if (beauty != null) {
                    String album_name = beauty.getString("album_name");
                    String album_address = beauty.getString("album_address");
                    String album_refer = beauty.getString("album_refer");
                    String album_thumb = beauty.getString("album_thumb");
                    String album_pics = beauty.getString("album_pics");
                    String album_width = beauty.getString("album_width");
                    String album_height = beauty.getString("album_height");
                    MeinvBaogaoModel5 model = new MeinvBaogaoModel5( album_name,  album_address,  album_refer,  album_thumb,  album_pics,
                            album_width,  album_height);
                    mList.add(model);
                }
            }
            Collections.shuffle(mList);
            // mAdapter must already exist; this is reached only from response callbacks that run
            // after onCreateView has assigned it.
            mAdapter.notifyDataSetChanged();
            if (!SharedPreUtils.getBoolean("cancelad")) {
                if (!SplashActivity.istime){
                    return;
                }
                initNativeExpressAD();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void iniUI() {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.listview);
        // Three columns; the scroll listener reads the last visible position through this manager.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        // The shared layout also contains a toolbar, which this screen hides.
        view.findViewById(R.id.toolbar).setVisibility(View.GONE);

    }

    @Override
    public void onNoAD(AdError adError) {
        // Only logged; no retry is made and the list shows without ads.
        Log.e(TAG,
                String.format("onNoAD, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.e(TAG, "onADLoaded: " + adList.size());
        mAdViewList = adList;
        // Every batch is kept for onDestroy, which destroys the views.
        mAllAdViews.addAll(adList);
        for (int i = 0; i < mAdViewList.size(); i++) {
            // 广告在列表中穿插展示
            int position = FIRST_AD_POSITION + ITEMS_PER_AD * i;
            // An ad is placed only if its position falls inside the current list; with fewer than
            // 6 items, neither ad is placed, and the views are kept only in mAllAdViews.
            if (position < mList.size()) {
                // 将广告的位置和广告的View放到映射表
                mAdViewPositionMap.put(mAdViewList.get(i), position);
                // Adapter添加NativeExpressADView
                mAdapter.addADViewToPosition(position, mAdViewList.get(i));
            }
            // Applied to every ad in the batch, including ones not placed in the list.
            if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                mAdViewList.get(i).setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
            }
        }
        // Refreshes the whole list after all inserts instead of notifying each position.
        mAdapter.notifyDataSetChanged();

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
    public void onADClosed(NativeExpressADView adView) {
        Log.e(TAG, "onADClosed: " + adView.toString());
        try {
            if (mAdapter != null) {
                // If the ad was never placed, get returns null and unboxing throws; the catch
                // below absorbs it. The map entry is not removed afterwards.
                int removedPosition = mAdViewPositionMap.get(adView);
                mAdapter.removeADView(removedPosition, adView);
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
