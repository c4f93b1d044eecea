/*
 * Shows a two-column staggered grid of avatar images for one category, whose id and title arrive
 * as the TXID and TITEL intent extras. onCreate builds the views before it fetches the first page,
 * so myAdapter exists when a response arrives. Each response is parsed with Gson and shuffled. It
 * is then appended on the UI thread to moredata, the list the adapter also reads, and the adapter
 * is notified. When scrolling stops with the last item visible, the scroll listener advances pager
 * by 30 and fetches the next page, which carries pager as its skip value.
 */
package com.app.jdxsxp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.adapter.AndroidTXAdapter;
import com.app.jdxsxp.model.AndroidTXModle;
import com.app.jdxsxp.toutiaoad.TTInsertAD;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.MyProgressDialog;
import com.app.jdxsxp.util.TimeControlUtils;
import com.app.jdxsxp.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TouXiangDetailActivity extends AdBaseActivity {
    private AndroidTXAdapter myAdapter;
    /**
     * A next-page request is built from moreurl, then "cid=" and txid, then moreurl1, then the
     * skip count; moreurl1 ends with skip= so the appended number becomes its value.
     */
    String moreurl = "http://service.picasso.adesk.com/v1/avatar/avatar?";
    String moreurl1 = "&limit=30&adult=false&first=0&order=hot&skip=";
    /**
     * Both loaders append to this list and the adapter reads it; nothing here clears it, so the
     * grid grows with each page.
     */
    List<AndroidTXModle.ResBean.AvatarBean> moredata = new ArrayList();
    /**
     * Skip offset of the last requested page: it starts at 0 and grows by 30 each time the bottom
     * is reached.
     */
    int pager = 0;

    private String titel;
    private String txid;
    /**
     * First-page URL; txid is appended right after cid=, and this request carries no skip value.
     */
    String url = "http://service.picasso.adesk.com/v1/avatar/avatar?limit=30&adult=false&first=1&order=hot&cid=";

    /**
     * The extras are read before iniUI because the toolbar title is built from titel; a missing
     * TITEL extra would show as the text null before the suffix.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_artical1);
        this.txid = getIntent().getStringExtra("TXID");
        this.titel = getIntent().getStringExtra("TITEL");
        iniUI();
        MoreData(this.pager);
    }

    /**
     * Loads the first page from url plus txid and appends it to moredata; a null avatar list shows
     * a no-data toast instead.
     */
    private void MoreData(int pager) {
        // When this check returns true, no request is sent and no progress dialog is shown, so
        // there is nothing to hide.
        if (TimeControlUtils.isSetWifiProxy(this)) {
            Toast.makeText(this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is shown before the request and hidden on every callback path; onSuccess
        // hides it first, so a parse error still closes it.
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(this.url + this.txid, new AsyncHttpResponseHandler() {
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                try {
                    MyProgressDialog.dialogHide();
                    // A parse error or a null res throws into the catch below, which leaves
                    // moredata unchanged.
                    List avatar = GsonUtil.buildGson().fromJson(new String(responseBody), AndroidTXModle.class).getRes().getAvatar();
                    if (avatar == null) {
                        ToastUtil.toastShow(TouXiangDetailActivity.this, "暂无数据");
                        return;
                    }
                    // Only this page's order is randomized; items from earlier pages keep their
                    // places.
                    Collections.shuffle(avatar);
                    if (TouXiangDetailActivity.this != null && !TouXiangDetailActivity.this.isFinishing()) {
                        // The append and the notify run together on the UI thread, so the list the
                        // adapter reads and its change notice stay in step.
                        TouXiangDetailActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                TouXiangDetailActivity.this.moredata.addAll(avatar);
                                if (TouXiangDetailActivity.this.myAdapter != null) {
                                    TouXiangDetailActivity.this.myAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
            }
        });
    }

    /**
     * Next-page loader with the same flow as MoreData, but its URL carries pager as skip, e.g. 30
     * asks for items after the first 30. A null list returns silently with no toast.
     */
    private void MoreData1(int pager) {
        if (TimeControlUtils.isSetWifiProxy(this)) {
            Toast.makeText(this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(this.moreurl + "cid=" + this.txid + this.moreurl1 + pager, new AsyncHttpResponseHandler() {
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                try {
                    MyProgressDialog.dialogHide();
                    List avatar = GsonUtil.buildGson().fromJson(new String(responseBody), AndroidTXModle.class).getRes().getAvatar();
                    if (avatar == null) {
                        return;
                    }
                    Collections.shuffle(avatar);
                    if (TouXiangDetailActivity.this != null && !TouXiangDetailActivity.this.isFinishing()) {
                        TouXiangDetailActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                TouXiangDetailActivity.this.moredata.addAll(avatar);
                                if (TouXiangDetailActivity.this.myAdapter != null) {
                                    TouXiangDetailActivity.this.myAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
            }
        });
    }

    private void iniUI() {
        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_share).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                TouXiangDetailActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.tool_bar_title)).setText(this.titel + "头像");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.listview);
        // Two columns.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The adapter is given moredata itself, so an addAll followed by notifyDataSetChanged is
        // enough to show a new page.
        this.myAdapter = new AndroidTXAdapter(this, this.moredata);
        recyclerView.setAdapter(this.myAdapter);
        this.myAdapter.setOnItemClickLitener(new AndroidTXAdapter.OnItemClickLitener() {
            public void onItemClick(View view, final int i) {
                // i indexes moredata directly, and the tapped item's thumb URL is what opens.
                PicActivity.StartActivity(TouXiangDetailActivity.this, TouXiangDetailActivity.this.moredata.get(i).getThumb());
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int i, int i2) {
            }

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only once scrolling is idle, so the bottom check runs once when a fling or drag ends,
                // not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int findLastVisibleItemPosition;
                    // Three layout manager kinds are handled; this screen sets a
                    // StaggeredGridLayoutManager, so the third branch is the one taken here.
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        findLastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        findLastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // Gets one slot per span, each filled with that span's last visible
                        // position, and the largest is the last visible item overall. Example:
                        // spans report 27 and 29 with 30 items, so 29 is compared with 30 - 1.
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        findLastVisibleItemPosition = TouXiangDetailActivity.this.findMax(lastPositions);
                    } else {
                        // With -1 the bottom test below passes only when the list holds no items.
                        findLastVisibleItemPosition = -1;
                    }
                    // Reached the last item: load the next page
                    if (findLastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // pager moves by 30, the limit in moreurl1. After two bottom reaches it is
                        // 60.
                        int nextPager = TouXiangDetailActivity.this.pager + 30;
                        // The request goes out with the new offset before pager is stored; pager
                        // moves on whether or not that request succeeds.
                        TouXiangDetailActivity.this.MoreData1(nextPager);
                        TouXiangDetailActivity.this.pager = nextPager;
                        // Each bottom reach may also show an insert ad, whenever
                        // TimeControlUtils.LunchNumAD returns true.
                        if (TimeControlUtils.LunchNumAD(TouXiangDetailActivity.this)) {
                            TTInsertAD.loadInsertAD(TouXiangDetailActivity.this);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the largest value; values[0] seeds max, so the array needs at least one element (the
     * span count here is 2). Example: {12, 15} gives 15.
     */
    private int findMax(int[] values) {
        int max = values[0];
        for (int value : values) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}
