/*
 * Shows a grid of wallpaper categories and opens the detail screen for the one tapped. onCreate
 * builds the views before it starts the download, so the adapter exists before any reply tries to
 * refresh it. The list is fetched from url. An empty, unparseable or entry-less reply, or a failed
 * request, falls back to parsing the built-in json field instead. Both paths append to mjordan on
 * the UI thread and notify the adapter, which reads mjordan for its row count and its rows.
 */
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

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.SearchAndroidSPBZActivity;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.tpdqvv.model.ModleJordan;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.ImageLoader;
import com.app.jdxsxp.util.MyProgressDialog;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class Android360HPActivity extends AdBaseActivity implements View.OnClickListener {


    /**
     * Assigned in iniUI and used by both load paths to redraw the grid after rows are added.
     */
    myAdapter myAdapter;
    /**
     * Built-in category list. It is used when the remote list is empty, does not parse, has no
     * entries, or the request fails. Each entry's description is the id handed to the detail
     * screen as ID1.
     */
    String json = "{\"status\":1,\"msg\":\"ok\",\"result\":{\"aa\":[{\"title\":\"美女\",\"description\":\"6\",\"pictureUrl\":\"https://p2.ssl.qhimgs1.com/sdr/400__/t0100eb6d8b1dfd95ec.jpg\",\"videoUrl\":\"htt\"},{\"title\":\"风景\",\"description\":\"9\",\"pictureUrl\":\"http://picnew7.photophoto.cn/20130714/dongmanfengjingtupian-08071322_1.jpg\",\"videoUrl\":\"ht\"},{\"title\":\"视觉创意\",\"description\":\"10\",\"pictureUrl\":\"https://p3.ssl.qhimgs1.com/sdr/400__/t015ebf98809510638d.jpg\",\"videoUrl\":\"hu\"},{\"title\":\"明星影视\",\"description\":\"11\",\"pictureUrl\":\"https://f11.baidu.com/it/u=2316170485,126722076&fm=175&s=B2D3E16CC402075541E02CB20300C091&w=471&h=664&img.JPEG&access=215967316\",\"videoUrl\":\"hty\"},{\"title\":\"汽车\",\"description\":\"12\",\"pictureUrl\":\"https://p3.ssl.qhimgs1.com/sdr/400__/t01ddb739cfa10baef3.jpg\",\"videoUrl\":\"htag\"},{\"title\":\"萌宠动物\",\"description\":\"14\",\"pictureUrl\":\"https://hbimg.huabanimg.com/046b3237a114076fb6389fbdce931e0c766cf2161eb7e-XYBhKu_fw236\",\"videoUrl\":\"htttr2\"},{\"title\":\"小清新\",\"description\":\"15\",\"pictureUrl\":\"http://www.leawo.cn/attachment/201211/5/756442_1352103221R10h.jpg\",\"videoUrl\":\"http:8\"},{\"title\":\"体育\",\"description\":\"16\",\"pictureUrl\":\"http://www.toopic.cn/public/uploads/small/165804479991165804479946.jpg\",\"videoUrl\":\"htjlov\"},{\"title\":\"军事\",\"description\":\"22\",\"pictureUrl\":\"https://pica.zhimg.com/v2-0f2639ff88276ae557c6ec91bce033ef_1440w.jpg?source=172ae18b\",\"videoUrl\":\"httpsc\"},{\"title\":\"情感\",\"description\":\"30\",\"pictureUrl\":\"http://p5.itc.cn/images02/20200721/7f37024ddd1c4bee9fbc7e14a207ff4a.jpeg\",\"videoUrl\":\"htih\"},{\"title\":\"文字\",\"description\":\"35\",\"pictureUrl\":\"https://c-ssl.duitang.com/uploads/item/202003/23/20200323195919_ecxgs.thumb.1000_0.jpg\",\"videoUrl\":\"h\"}],\"flag\":1}}";

    /**
     * The remote reply is parsed as ModleJordan, so it is expected to have the same shape as the
     * built-in json field.
     */
    String url = "http://data.example/hengpingbizhi/tpdqhpbizhi.txt";
    /**
     * The rows behind the grid, in the order received. They are appended only inside
     * runOnUiThread, and nothing in this class ever clears the list.
     */
    List<ModleJordan.ResultBean.AaBean> mjordan = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_360hp);
        iniUI();

        iniData();
    }

    private void iniUI() {

        View tv_share = findViewById(R.id.tv_share);
        tv_share.setVisibility(View.VISIBLE);

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Android360HPActivity.this, SearchAndroidSPBZActivity.class));

            }
        });


        GridView gr = findViewById(R.id.gride);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("横屏高清壁纸");
        gr.setAdapter(myAdapter = new myAdapter());

        gr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes mjordan directly because the adapter shows it unchanged. The
                // description becomes the cid value in the detail screen's requests. The
                // empty-string prefix turns a null field into the text null.
                startActivity(new Intent(Android360HPActivity.this, Android360HPDetailActivity.class).putExtra("ID1","" + mjordan.get(position).getDescription()).putExtra("title","" + mjordan.get(position).getTitle()));
            }
        });
    }

    private void iniData() {
        // Both callbacks hide this dialog once a reply or a failure comes in.
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A body that does not parse, or that has no result, throws here; the built-in list
                // is loaded below instead.
                try {
                    // This local shadows the json field. JsonData parses the field, not this
                    // reply.
                    String json = new String(responseBody);
                    MyProgressDialog.dialogHide();
                    // An empty body skips parsing and goes straight to the built-in list.
                    if (!json.isEmpty()) {
                        Gson gson = GsonUtil.buildGson();
                        List<ModleJordan.ResultBean.AaBean> categories = gson.fromJson(json, ModleJordan.class).getResult().getAa();
                        if (categories == null || categories.isEmpty()) {
                            JsonData();
                        } else {
                            // runOnUiThread runs the block at once if already on the UI thread;
                            // otherwise it posts the block there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // iniUI assigns the adapter before iniData sends the request.
                                    // If that order changes, this guard drops the rows.
                                    if (myAdapter == null) return;
                                    // Rows are appended, not replaced, so each load adds to the
                                    // rows already shown.
                                    mjordan.addAll(categories);
                                    myAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    } else {
                        JsonData();
                    }
                } catch (Exception e) {
                    JsonData();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                // A failed request shows the built-in categories instead of an error message.
                JsonData();
            }


        });
    }

    /**
     * Parses the built-in json field and appends its categories on the UI thread. Any exception is
     * swallowed and leaves the grid as it was. For example, the built-in list adds 11 categories.
     */
    private void JsonData() {
        try {
            Gson gson = GsonUtil.buildGson();
            List<ModleJordan.ResultBean.AaBean> categories = gson.fromJson(json, ModleJordan.class).getResult().getAa();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    mjordan.addAll(categories);
                    myAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {


        }
    }

    /**
     * Count and rows come straight from mjordan. getItem and getItemId return placeholders, so the
     * click handler indexes mjordan itself.
     */
    class myAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return mjordan.size();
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
            ViewHodel vh = null;
            // A row is inflated only when no recycled view is offered. Its holder is stored in the
            // tag, so reused rows skip findViewById.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_fl_pic, null);
                vh = new ViewHodel();
                vh.mImageView = convertView.findViewById(R.id.imageView8);
                vh.title = convertView.findViewById(R.id.list);

                convertView.setTag(vh);
            } else {
                vh = (ViewHodel) convertView.getTag();
            }
            // The title is set on every bind, so a recycled row never keeps the text of another
            // category.
            vh.title.setText(mjordan.get(position).getTitle());
            ImageLoader.LoaderNet(Android360HPActivity.this, R.drawable.space_zhengfanxing, mjordan.get(position).getPictureUrl(), vh.mImageView);
            return convertView;
        }

        class ViewHodel {
            private ImageView mImageView;
            TextView title;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
