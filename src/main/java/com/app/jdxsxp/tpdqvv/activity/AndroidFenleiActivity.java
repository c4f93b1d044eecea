package com.app.jdxsxp.tpdqvv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.model.AndroidFLModel;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.ImageLoader;
import com.app.jdxsxp.util.MyProgressDialog;
import com.app.jdxsxp.util.TimeControlUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows a shuffled grid of wallpaper categories and opens a list screen for the one tapped.
 * onCreate builds the views, then loads listUrl. An empty or unusable reply from listUrl triggers
 * one request to fallbackUrl through the same method. When TimeControlUtils.isSetWifiProxy returns
 * true, no request is sent and a network-error toast is shown instead. Parsed categories are
 * shuffled and appended to mList on the UI thread, and the adapter reads mList. Entries named 美女
 * draw as empty cells and do nothing when tapped.
 */
public class AndroidFenleiActivity extends AdBaseActivity {
    private myAdapter myAdapter;
    /**
     * Requested once when the reply from listUrl is empty, does not parse, has no res, or has no
     * category list.
     */
    String fallbackUrl = "http://service.picasso.adesk.com/v1/vertical/category?adult=false&first=1";
    /**
     * The first source tried. Its reply is parsed as AndroidFLModel, the same shape as the
     * fallback reply.
     */
    String listUrl ="http://data.example/tpdsbizhifenlei.txt";
    /**
     * The categories behind the grid. They are appended on the UI thread and never cleared here.
     */
    List<AndroidFLModel.ResBean.CategoryBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_fenlei);
        iniUI();
        iniDta(listUrl);
    }

    /**
     * The url argument also tells the handler whether this call is already the fallback, which
     * limits the retry to one extra request.
     */
    private void iniDta(final String url) {

        // This check runs on every call, including the fallback call, so the fallback can also end
        // with the toast.
        if (TimeControlUtils.isSetWifiProxy(this)) {
            Toast.makeText(this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
        } else {
            MyProgressDialog.dialogShow(this);
            AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        MyProgressDialog.dialogHide();
                        String json = new String(responseBody);
                        if (json.isEmpty()) {
                            // The fallback goes through this same handler; an empty or unusable
                            // reply from fallbackUrl itself ends the load.
                            if (!url.equals(fallbackUrl)) iniDta(fallbackUrl);
                        } else {
                            Gson gson = GsonUtil.buildGson();
                            // A null res counts as unusable, the same as an empty body.
                            AndroidFLModel.ResBean res = gson.fromJson(json, AndroidFLModel.class).getRes();
                            if (res == null) {
                                if (!url.equals(fallbackUrl)) iniDta(fallbackUrl);
                            } else {
                                List<AndroidFLModel.ResBean.CategoryBean> category = res.getCategory();
                                if (category == null) {
                                    if (!url.equals(fallbackUrl)) iniDta(fallbackUrl);
                                } else {
                                    // The parsed list is shuffled in place before it is shown, so
                                    // category order can differ from one load to the next.
                                    Collections.shuffle(category);//洗牌算法  打乱集合
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mList.addAll(category);
                                            myAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse error also falls back at most once, because the url check stops
                        // a failing fallback from retrying itself.
                        if (!url.equals(fallbackUrl)) iniDta(fallbackUrl);
                    }


                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed request only hides the dialog. Unlike an unusable reply, it does
                    // not try fallbackUrl.
                    MyProgressDialog.dialogHide();
                }


            });
        }
    }

    private void iniUI() {
        ((TextView) findViewById(R.id.tool_bar_title)).setText("分类");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GridView gr = findViewById(R.id.grideview);
        gr.setAdapter(myAdapter = new myAdapter());

        gr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on entries named 美女, which draw as empty cells, open nothing.
                if(!mList.get(position).getName().equals("美女")){
                    Intent intent = new Intent(AndroidFenleiActivity.this, AndroidSecondActivity.class);
                    // The next screen receives the category id and the fixed order value new.
                    intent.putExtra("toyxiangid", mList.get(position).getId());
                    intent.putExtra("order", "new");
                    startActivity(intent);

                }
            }
        });
    }

    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused, so views hidden
            // for one entry never carry over to another.
            convertView = getLayoutInflater().inflate(R.layout.item_fl_pic, null);
            ImageView mImageView = convertView.findViewById(R.id.imageView8);
            TextView title = convertView.findViewById(R.id.list);

            // Both the picture and the title are hidden for this name, but the cell still takes up
            // a slot in the grid.
            if (mList.get(position).getName().equals("美女")) {
                mImageView.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
            } else {
                title.setText(mList.get(position).getName());
                ImageLoader.LoaderNet(AndroidFenleiActivity.this, R.drawable.space_zhengfanxing, mList.get(position).getCover(), mImageView);
            }
            return convertView;
        }
    }
}
