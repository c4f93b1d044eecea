/*
 * Vertical-wallpaper search. The categories show as chips; a chip opens that category's wallpapers
 * in ThreeFenleiDetailActivity. A keyword searched with the search button or Enter shows its
 * wallpapers below, in SearchAndroidSPBZFragmentNative.
 */
package com.app.jdxsxp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.fragment.SearchAndroidSPBZFragmentNative;
import com.app.jdxsxp.model.AndroidFLModel;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.DownloadGuolvData;
import com.app.jdxsxp.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class SearchAndroidSPBZActivity extends AdBaseActivity {

    /**
     * Category list request; its JSON is parsed as AndroidFLModel, with the categories under
     * res.category.
     */
    String categoryUrl = "http://service.picasso.adesk.com/v1/vertical/category?adult=false&first=1";
    private EditText mEditText;
    private TagFlowLayout mFlowLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchfenlei);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The tv_share view acts as the search button here.
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchData();
            }
        });
        mEditText = findViewById(R.id.editText);
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter searches, so one press runs one search instead of two.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    SearchData();
                }
                // Returning false leaves the key for the EditText's own handling.
                return false;
            }
        });
        mFlowLayout = findViewById(R.id.id_flowlayout);
        iniCategory();
    }

    /**
     * Fetches the categories once. On success it fills the chip layout and wires its clicks; on
     * failure or bad data the chip area stays empty.
     */
    private void iniCategory() {
        AsyncHttpClientUtil.getInstance().get(categoryUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    final List<AndroidFLModel.ResBean.CategoryBean> category = GsonUtil.buildGson().fromJson(new String(responseBody), AndroidFLModel.class).getRes().getCategory();
                    // TagAdapter takes an array, so the list is copied into one. Array and list
                    // indexes stay the same, which the click handler relies on.
                    mFlowLayout.setAdapter(new TagAdapter<AndroidFLModel.ResBean.CategoryBean>(category.toArray(new AndroidFLModel.ResBean.CategoryBean[0])) {
                        @Override
                        public View getView(FlowLayout parent, int position, AndroidFLModel.ResBean.CategoryBean bean) {
                            // Inflated against the parent for layout params but not attached; the
                            // returned view is what the chip shows.
                            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_only_text, parent, false);
                            tv.setText(bean.getName());
                            return tv;
                        }
                    });
                    mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            // Sends the category's id, not the chip position, under the "position"
                            // extra.
                            startActivity(new Intent(SearchAndroidSPBZActivity.this, ThreeFenleiDetailActivity.class).putExtra("position", category.get(position).getId()));
                            // Returning true marks the tap as consumed.
                            return true;
                        }
                    });
                } catch (Exception e) {
                    // Covers JSON errors and null levels in res.category; the chips then stay
                    // empty.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Reads the trimmed keyword at tap time and shows the results in the contans container.
     */
    private void SearchData() {
        String title = mEditText.getText().toString().trim();
        // Keywords found in the filter data loaded by the splash screen are refused with a toast,
        // and nothing is shown.
        if (DownloadGuolvData.guolvString.contains(title)) {
            Toast.makeText(this, "抱歉~没有收录该搜索词", Toast.LENGTH_SHORT).show();
            return;
        }
        // replace swaps out any earlier result fragment, so only the newest search shows; commit
        // applies it asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.contans, SearchAndroidSPBZFragmentNative.newInstance(title)).commit();
    }
}
