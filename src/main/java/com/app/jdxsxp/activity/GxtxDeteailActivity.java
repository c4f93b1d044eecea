/*
 * Loads a JSON collection from the "url" extra, parses it with LingshengModle1 and lists each
 * entry's title and rounded picture. Entries are appended to rlist, which the inner adapter reads
 * directly. Tapping a row opens MeiNvDetailActivity with that entry's video address under "MNKEY".
 */
package com.app.jdxsxp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.model.LingshengModle1;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.ImageLoader;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片合集列表，点击进入合集图片
 */
public class GxtxDeteailActivity extends AdBaseActivity {
    /**
     * Shared by the adapter and the click handler, and filled only by the network callback.
     */
    List<LingshengModle1.ResultDTO.AaDTO> rlist = new ArrayList<>();
    private myadapter myadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_wm);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("内容详情");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ListView listView = findViewById(R.id.left_listview);
        listView.setAdapter(myadapter = new myadapter());
        listView.setOnItemClickListener((parent, view, i, id) ->
                startActivity(new Intent(this, MeiNvDetailActivity.class).putExtra("MNKEY", rlist.get(i).getVideoUrl())));
        // The handler is created on the main thread, so its callbacks touch the list and adapter
        // there.
        AsyncHttpClientUtil.getInstance().get(getIntent().getStringExtra("url"), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Decodes the body with the platform default charset and follows result.aa. A
                    // parse error or a null level in that path throws here and is caught below, so
                    // the list stays as it was.
                    rlist.addAll(GsonUtil.buildGson().fromJson(new String(responseBody), LingshengModle1.class).getResult().getAa());
                    myadapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * getItem and getItemId return placeholders, because rows and clicks read rlist by position
     * instead.
     */
    private class myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rlist.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates only when the ListView offers no recycled row.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.gxtx_item, null);
            }
            ((TextView) view.findViewById(R.id.tv_title)).setText(rlist.get(i).getTitle());
            ImageLoader.LoaderRounde(GxtxDeteailActivity.this, rlist.get(i).getPictureUrl(), (ImageView) view.findViewById(R.id.img_bf));
            return view;
        }
    }
}
