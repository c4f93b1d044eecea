/*
 * Shows a paged list of theme blocks, fetched as JSON over HTTP into a RecyclerView, with native
 * express ad views placed among the items. iniData requests the page at a given start offset,
 * parses the reply with Gson, appends the blocks to mList on the UI thread and refreshes the
 * adapter. The scroll listener asks for the next offset whenever the list comes to rest on its
 * last item. The adapter receives mList and mAdViewPositionMap by reference, so it sees every
 * later change to them. The ad callbacks place each loaded ad view at a fixed slot, record that
 * slot in the map, and use it again to remove the ad when it is closed.
 */
package com.app.jdxsxp.tpdqvv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.SearchAndroidSPBZActivity;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.model.MeizuZhuanTiModle;
import com.app.jdxsxp.other.util.DownloadConfirmHelper;
import com.app.jdxsxp.tpdqvv.adapter.CustomZhutiAdapter;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.MyProgressDialog;
import com.app.jdxsxp.util.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeiZuZhuanTiActivityAD extends AdBaseActivity implements NativeExpressAD.NativeExpressADListener {

    /**
     * This is the start offset of the last page that arrived. Scrolling to the end requests the
     * page 30 further on.
     */
    int page = 0;
    /**
     * Ad slots are FIRST_AD_POSITION + ITEMS_PER_AD * i, which gives positions 1, 6, 11 and so on.
     */
    public static int FIRST_AD_POSITION = 1;
    public static int ITEMS_PER_AD = 5;  //表示每隔5个item就插入一个广告
    public static final int AD_COUNT = 10;  //请求的广告条数
    private static final String TAG = "原生";

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private CustomZhutiAdapter mAdapter;
    private List<NativeExpressADView> mAdViewList;
    /**
     * onADLoaded fills this map, and onADClosed looks up the slot of a closed ad here. The adapter
     * holds the same map instance.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>(); //广告视图容器
    private NativeExpressAD mADManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_artical1);

        // iniUI must run first, because the response callback calls mAdapter.notifyDataSetChanged.
        iniUI();
        iniData(page);

    }


    private void iniUI() {
        TextView toolbarTitle = findViewById(R.id.tool_bar_title);
        toolbarTitle.setText("主题壁纸");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View tv_share = findViewById(R.id.tv_share);
        tv_share.setVisibility(View.VISIBLE);
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MeiZuZhuanTiActivityAD.this, SearchAndroidSPBZActivity.class));
            }
        });
        mRecyclerView = findViewById(R.id.listview);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // mList is passed for both list parameters, so the adapter reads the same list that
        // iniData appends to.
        mAdapter = new CustomZhutiAdapter(MeiZuZhuanTiActivityAD.this, mList, mAdViewPositionMap, mList);   //将自定义模版广告的集合view传递到adapter中，以便adapter能对其进行缓存
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new CustomZhutiAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail screen with the id of the block's first data entry. This
                // assumes every block has at least one data entry.
                MeizuZhuanTiModle.ValueBean.BlocksBean.DataBean dataBean = mList.get(position).getData().get(0);
                int id = dataBean.getId();
                startActivity(new Intent(MeiZuZhuanTiActivityAD.this, com.app.jdxsxp.tpdqvv.activity.MeizuZhuanTiDetailActivity.class).putExtra("id", "" + id));
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                // Checks the position only once scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滚动
                    //获得最后一个可见item的position
                    int lastVisibleItemPosition = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // A staggered grid reports one last position per span, and the largest of
                        // them is the last visible item.
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItemPosition = findMax(lastPositions);
                    }
                    // The next offset goes to the request; the field follows once that page
                    // arrives. Any time the list rests at its end, one more page is fetched.
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // For example, once the page at offset 60 has arrived, page is 60 and the
                        // request asks for offset 90. Until a reply arrives, page stays where it
                        // was, so resting at the end again repeats the same offset.
                        int nextpage = page + 30;
                        iniData(nextpage);


                    }

                }

            }
        });


    }

    /**
     * Expects a non-empty array. Here its length is the span count, which is at least 1.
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
    protected void onDestroy() {
        // mAdViewList stays null until onADLoaded has run, so there may be nothing to release.
        if (mAdViewList != null) {
            //释放所有广告资源
            for (NativeExpressADView view : mAdViewList) {
                view.destroy();
            }
        }
        super.onDestroy();
    }

    /**
     * The query ends with the start parameter, so iniData appends the offset directly. The max
     * value of 30 matches the step the scroll listener uses.
     */
    String baseUrl = "http://api-theme.meizu.com/wallpapers/public/v4.1/special/layout?os=3&mzos=7.0&screen_size=10x10&language=zh-CN&locale=c&country=&imei=86611733&sn=A029&device_model=M&uid=1416&firmware=Fly&v=5&vc=2&net=wifi&max=30&start=";

    List<MeizuZhuanTiModle.ValueBean.BlocksBean> mList = new ArrayList<>();

    private void iniData(int page) {
        // When a Wi-Fi proxy is detected, only a toast is shown. No dialog is opened and page
        // stays unchanged.
        if (TimeControlUtils.isSetWifiProxy(this)) {
            Toast.makeText(this, "当前网络异常！！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog is hidden again in both onSuccess and onFailure.
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(baseUrl + page, new AsyncHttpResponseHandler() {

            // Kept as a handler field so that the Runnable below can read it.
            private List<MeizuZhuanTiModle.ValueBean.BlocksBean> blocks;

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    MyProgressDialog.dialogHide();
                    String data = new String(responseBody);
                    MeizuZhuanTiModle meizuZhuanTiModle = GsonUtil.buildGson().fromJson(data, MeizuZhuanTiModle.class);
                    MeizuZhuanTiModle.ValueBean value = meizuZhuanTiModle.getValue();
                    blocks = value.getBlocks();
                    // A reply without blocks leaves page and mList untouched, so the next time the
                    // list rests at its end the same offset is requested again.
                    if (blocks == null) {
                        return;
                    }
                    // The parameter page shadows the field here, so the field only takes the
                    // offset of a page that actually arrived.
                    MeiZuZhuanTiActivityAD.this.page = page;
                    // mList is changed and the adapter notified on the UI thread, because
                    // RecyclerView data must only change there.
                    MeiZuZhuanTiActivityAD.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            mList.addAll(blocks);
                            mAdapter.notifyDataSetChanged();
                        }
                    });

                } catch (Exception e) {
                    // Parse errors are only printed. The dialog was already hidden at the start of
                    // the try block.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
            }


        });
    }

    @Override
    public void onNoAD(AdError error) {
        Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.e(TAG, "onADLoaded: " + adList.size());
        mAdViewList = adList;
        // Only slots below mList.size() get an ad. For example, with 12 items, slots 1, 6 and 11
        // are placed and slot 16 is skipped. Every ad in the list still gets the download-confirm
        // listener.
        for (int i = 0; i < mAdViewList.size(); i++) {
            int position = (FIRST_AD_POSITION + ITEMS_PER_AD * i);
            if (position < mList.size()) {
                //广告数据的对应关系
                mAdViewPositionMap.put(mAdViewList.get(i), position);
                //adapter更新广告model数据
                mAdapter.addADViewToPosition(position, mAdViewList.get(i));

            }
            if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                //自定义打开广告样式，控制广告的点击使用弹窗支持
                mAdViewList.get(i).setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
            }
        }
        // One refresh after the loop covers every ad inserted by addADViewToPosition.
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
        //当广告模板中的关闭按钮被点击时，移除掉列表中对应的广告
        if (mAdapter != null) {
            // Looks up the slot recorded for this ad in onADLoaded. Only ads that were placed
            // there have an entry.
            int position = mAdViewPositionMap.get(adView);
            mAdapter.removeADView(position, adView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.e(TAG, "onADLeftApplication: " + adView.toString());
    }
}
