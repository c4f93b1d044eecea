/*
 * Shows a grid of images whose addresses come from a text response fetched from the address in the
 * "MNKEY" extra, turned into a list by TimeControlUtils.readLines. iniUI sets up the grid, toolbar
 * and swipe layout first, so the adapter exists before iniDta's callback fills mList. Each load
 * shuffles the entries and appends them, so pulling up from the bottom adds another shuffled copy.
 * Tapping a cell opens PicActivity with that cell's trimmed address.
 */
package com.app.jdxsxp.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.ImageLoader;
import com.app.jdxsxp.util.ShareUtil;
import com.app.jdxsxp.util.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 美女详情
 * */
public class MeiNvDetailActivity extends AdBaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private myAdapter adapter;
    private SwipyRefreshLayout srlForum;
    private String listUrl;
    private ProgressBar mProgressBar;
    /**
     * This list only grows; nothing clears it. With a 20-line response, one bottom pull leaves 40
     * entries holding the same addresses in a different order.
     */
    List<String> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zaoan_detail);
        // listUrl holds the request address that iniDta fetches, and onRefresh fetches it again.
        listUrl = getIntent().getStringExtra("MNKEY");
        iniUI();
        iniDta(listUrl);

    }


    /**
     * Shows the progress bar and requests the listUrl field. On success, a non-empty body is split
     * into entries, shuffled and appended to mList before the grid is refreshed.
     */
    private void iniDta(String url) {
        mProgressBar.setVisibility(View.VISIBLE);
        AsyncHttpClientUtil.getInstance().get(listUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    mProgressBar.setVisibility(View.GONE);
                    String ret = new String(responseBody);
                    // An empty body leaves mList unchanged; the progress bar was already hidden
                    // above.
                    if (ret.isEmpty()) {

                    } else {
                        List<String> lines= TimeControlUtils.readLines(ret);
                        Collections.shuffle(lines);
                        mList.addAll(lines);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    private void iniUI() {
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
        mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        tool_bar_title.setText(R.string.app_name);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        GridView mGrideView = (GridView) findViewById(R.id.gride);
        mGrideView.setAdapter(adapter = new myAdapter());
        mGrideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The guard skips the tap when mList is empty. Otherwise position i indexes mList
                // in the same order getView used.
                if (mList != null && !mList.isEmpty()) {
                    PicActivity.StartActivity(MeiNvDetailActivity.this, mList.get(i).trim());

                }
            }
        });


    }


    public class myAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // An empty list reports zero cells, so getView is never called without data.
            if (mList != null && !mList.isEmpty()) {
                return mList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.layout_home_item, null);
                holder = new ViewHolder();
                holder.imgView = view.findViewById(R.id.img);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (mList != null && !mList.isEmpty()) {
                // Each cell loads its trimmed address into the recycled ImageView, passing a
                // drawable resource along with it.
                ImageLoader.LoaderNet(MeiNvDetailActivity.this, R.drawable.space_zhengfanxing, mList.get(i).trim(), holder.imgView);
            }

            return view;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull from the top only ends the spinner, and a pull from the bottom loads and appends
        // another batch.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            srlForum.setRefreshing(false);
        } else {
            iniDta(listUrl);
            // The spinner is ended right after the request starts, so the progress bar shown by
            // iniDta is the only indicator while loading.
            srlForum.setRefreshing(false);
        }
    }

    class ViewHolder {
        private ImageView imgView;
    }

    @Override
    public void onClick(View view) {
        // The back arrow finishes the activity, and the share label hands off to
        // ShareUtil.sharedown.
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_share) {
            ShareUtil.sharedown(this);

        }
    }
}
