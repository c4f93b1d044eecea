/*
 * Shows a list fetched from the address passed in the url extra. The JSON response is parsed with
 * Gson, its items are shuffled into rlist, and each row shows an item's title and a rounded
 * picture. onCreate sets up the list before the request, so the adapter exists when the response
 * arrives. Tapping a row opens WangMingDeteailActivity with that item's video URL as its url
 * extra. The toolbar's share button calls ShareDownUtil.share.
 */
package com.app.jdxsxp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.app.jdxsxp.util.ShareDownUtil;
import com.app.jdxsxp.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WangMingActivity extends AdBaseActivity implements View.OnClickListener {
    /**
     * Static, so it is computed once when the class is first loaded and shared by every instance.
     */
    public static final String DOWNLOAD_FOLDER = Environment.getExternalStorageDirectory().toString();
    /**
     * Current items, read by the adapter and by the row click handler.
     */
    List<LingshengModle1.ResultDTO.AaDTO> rlist = new ArrayList();
    private TextView tool_bar_title;
    private TextView tvshare;
    private String urls;
    private myadapter myadapter;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_wm);
        this.urls = getIntent().getStringExtra("url");
        iniUI();
        iniTitleUI();
        Rightdata(this.urls);
    }

    /**
     * Requests this.urls, the url extra. A null item list makes the shuffle throw, which lands in
     * the catch and shows a no-data toast. A failed request does nothing, leaving the list as it
     * was.
     */
    private void Rightdata(String str) {
        AsyncHttpClientUtil.getInstance().get(this.urls, new AsyncHttpResponseHandler() {
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                try {
                    String str = new String(responseBody);
                    // The list is cleared before parsing, so each response replaces the items
                    // rather than adding to them.
                    WangMingActivity.this.rlist.clear();
                    final List items = GsonUtil.buildGson().fromJson(str, LingshengModle1.class).getResult().getAa();
                    Collections.shuffle(items);
                    // The add and the notify run together on the UI thread.
                    WangMingActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            WangMingActivity.this.rlist.addAll(items);
                            WangMingActivity.this.myadapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.toastShow(WangMingActivity.this, "暂无数据");
                }
            }

            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    private void iniTitleUI() {
        this.tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WangMingActivity.this.finish();
            }
        });
        this.tvshare = (TextView) findViewById(R.id.tv_share1);
        this.tool_bar_title.setVisibility(View.VISIBLE);
        this.tvshare.setVisibility(View.VISIBLE);
        this.tvshare.setOnClickListener(this);
        this.tool_bar_title.setText("铃声大全");
    }

    private void iniUI() {
        ListView listView = (ListView) findViewById(R.id.left_listview);
        this.myadapter = new myadapter();
        listView.setAdapter(this.myadapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Sends the tapped item's video URL under the key url, the same key this screen
                // reads its own address from.
                WangMingActivity.this.startActivity(new Intent(WangMingActivity.this, WangMingDeteailActivity.class)
                    .putExtra("url", WangMingActivity.this.rlist.get(i).getVideoUrl()));
            }
        });
    }

    /**
     * Returns a random colour from the array. Math.random() is below 1, so the index runs 0 to 9
     * and never reaches colors.length. Each of the five distinct values appears twice, so all five
     * are equally likely.
     */
    public static int randNum() {
        int[] colors = {-338728, -3804952, -334924, -3348488, -1705275, -338728, -3804952, -334924, -3348488, -1705275};
        return colors[(int) (Math.random() * colors.length)];
    }

    public void onClick(View view) {
        // This listener is registered only on the share view, in iniTitleUI, and only that id
        // triggers an action.
        if (view.getId() == R.id.tv_share1) {
            ShareDownUtil.share(this);
        }
    }

    /**
     * Adapter over rlist; getItem and getItemId return fixed values, and callers index rlist
     * directly.
     */
    private class myadapter extends BaseAdapter {
        public int getCount() {
            return WangMingActivity.this.rlist.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        /**
         * Recycles the passed-in row when there is one; otherwise it inflates gxtx_item and caches
         * its views in a ViewHolder on the tag.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = WangMingActivity.this.getLayoutInflater().inflate(R.layout.gxtx_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.img_bf = (ImageView) view.findViewById(R.id.img_bf);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tv_title.setText(WangMingActivity.this.rlist.get(i).getTitle());
            // The picture comes from the item's own pictureUrl and is loaded through
            // ImageLoader.LoaderRounde.
            ImageLoader.LoaderRounde(WangMingActivity.this, WangMingActivity.this.rlist.get(i).getPictureUrl(), viewHolder.img_bf);
            return view;
        }
    }

    class ViewHolder {
        private ImageView img_bf;
        private TextView tv_title;
    }
}
