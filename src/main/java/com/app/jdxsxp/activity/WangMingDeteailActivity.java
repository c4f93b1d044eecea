/*
 * Downloads plain text from the "url" extra, splits it into lines and lists them. Tapping a line
 * copies it to the clipboard and confirms with a toast. The inner adapter and the click handler
 * both read mList by position, and the download callback fills it and then refreshes the list.
 */
package com.app.jdxsxp.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.toutiaoad.TToast;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 网名、说说合集：一行一条，点击复制
 */
public class WangMingDeteailActivity extends AdBaseActivity {
    /**
     * Appended to by the download callback and never cleared.
     */
    List<String> mList = new ArrayList<>();
    private myadapter myadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_wm);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("内容详情");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ListView listView = findViewById(R.id.left_listview);
        listView.setAdapter(myadapter = new myadapter());
        listView.setOnItemClickListener((parent, view, i, id) -> {
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // The clip label is fixed; only the tapped line becomes the clip text.
            cmb.setPrimaryClip(ClipData.newPlainText("复制", mList.get(i)));
            TToast.makeText(this, "复制成功~~" + mList.get(i));
        });
        AsyncHttpClientUtil.getInstance().get(getIntent().getStringExtra("url"), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Body bytes are decoded with the platform default charset, UTF-8 on Android,
                // before TimeControlUtils.readLines splits them.
                mList.addAll(TimeControlUtils.readLines(new String(responseBody)));
                myadapter.notifyDataSetChanged();
            }

            // On failure the list simply stays empty.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * getItem and getItemId return placeholders, because the row view and the click handler read
     * mList directly.
     */
    private class myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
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
                view = getLayoutInflater().inflate(R.layout.wmdedail_item, null);
            }
            ((TextView) view.findViewById(R.id.tv_content)).setText(mList.get(i));
            return view;
        }
    }
}
