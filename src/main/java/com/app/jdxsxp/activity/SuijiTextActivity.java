/*
 * Shows one random piece of text fetched from a chosen web endpoint and lets the user copy it.
 * Each category button calls iniData, which shows the whole response body as text. The 毒鸡汤 button
 * instead calls iniDatadjt, which takes the "content" field of a JSON reply. Both store the shown
 * text in bsody and set isClik, which the copy button checks before touching the clipboard. The
 * love category loads on start, and a banner ad is placed in the ttcontainer view.
 */
package com.app.jdxsxp.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.model.SplashModle;
import com.app.jdxsxp.toutiaoad.TTBannerPersonAD;
import com.app.jdxsxp.toutiaoad.TTInsertAD;
import com.app.jdxsxp.toutiaoad.TToast;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.MyProgressDialog;
import com.app.jdxsxp.util.ShareDownUtil;
import com.app.jdxsxp.util.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class SuijiTextActivity extends AdBaseActivity  implements View.OnClickListener{

    private TextView mTextView;
    String  usao ="https://api.vvhan.com/api/text/sexy";//骚话
    String  uqh ="https://api.vvhan.com/api/text/love";//情话
    String  uxh ="https://api.vvhan.com/api/text/joke";//笑话
    String  ush ="https://api.vvhan.com/api/ian/rand";//散文
    String  udjt ="http://djt.sygjx.com/";//毒鸡汤

    /**
     * Last successfully shown text. A later failed request leaves it unchanged, so copy then takes
     * the older text.
     */
    private String bsody;
    private TextView tv_content;
    /**
     * Set true after the first successful response of either kind and never reset.
     */
    private boolean isClik;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suiji);
        iniTitle();
        tv_content = findViewById(R.id.tv_content);

        ViewGroup mTTAdContainer = findViewById(R.id.ttcontainer);

        findViewById(R.id.btn_qh).setOnClickListener(this);
        findViewById(R.id.btn_xh).setOnClickListener(this);
        findViewById(R.id.btn_sh).setOnClickListener(this);
        findViewById(R.id.btn_copy).setOnClickListener(this);
        findViewById(R.id.btn_djt).setOnClickListener(this);
        findViewById(R.id.btn_saohua).setOnClickListener(this);

        // Loads the 情话 endpoint at start, so text appears without a button press.
        iniData(uqh);

        // Passes the banner id from SplashModle to the ad loader together with the size arguments
        // 360 and 250.
        TTBannerPersonAD.LoadBannerAD(this, SplashModle.getSplashModle().getCsjbanneridp(),mTTAdContainer,360,250);
    }

    /**
     * Each request may first show an interstitial and then shows the progress dialog. A device
     * with a Wi-Fi proxy set gets a network-error toast and no request is sent.
     */
    private void  iniData(String url ){


        if (TimeControlUtils.LunchNumAD(this)) {
            TTInsertAD.loadInsertAD(this);
        }


        MyProgressDialog.dialogShow(this);
        if (TimeControlUtils.isSetWifiProxy(this)) {
            MyProgressDialog.dialogHide();
            TToast.makeText(this, "当前网络异常！！");
            return;
        }

        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                try {
                    isClik=true;
                    MyProgressDialog.dialogHide();
                    // The body is decoded with the platform default charset and shown as it is,
                    // with no parsing.
                    bsody = new String(bytes);
                    tv_content.setText(bsody);

                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Failure only hides the dialog; the shown text and bsody keep their previous
                // values.
                MyProgressDialog.dialogHide();


            }
        });
    }

    /**
     * Runs the same ad and proxy checks as iniData but shows no progress dialog. The reply must be
     * a JSON object whose "content" string becomes the shown text.
     */
    private void  iniDatadjt(String url ){


        if (TimeControlUtils.LunchNumAD(this)) {
            TTInsertAD.loadInsertAD(this);
        }
        if (TimeControlUtils.isSetWifiProxy(this)) {
            TToast.makeText(this, "当前网络异常！！");
            return;
        }

        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                // isClik is set before parsing, so a reply that fails to parse still enables copy.
                // The null and empty check on bsody in onClick covers that case.
                isClik=true;
                String jsonString = new String(bytes);

                // An empty body is ignored, and the earlier text stays on screen.
                if (!jsonString.isEmpty()) {
                    try {

                        JSONObject jsonObject = new JSONObject(jsonString);

                        bsody = jsonObject.getString("content");

                        tv_content.setText(bsody);

                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {


            }
        });
    }

    private void iniTitle() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView textView = findViewById(R.id.tv_share);
        textView.setText("分享");
        textView.setOnClickListener(this);

        mTextView = findViewById(R.id.tool_bar_title);
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setText("随机一句");



    }


    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.iv_back) {

            finish();

        } else if (id == R.id.tv_share) {

            ShareDownUtil.share(SuijiTextActivity.this);

        }else if (id == R.id.btn_qh) {

            iniData(uqh);

        }else if (id == R.id.btn_xh) {

            iniData(uxh);

        }else if (id == R.id.btn_sh) {

            iniData(ush);

        }else if (id == R.id.btn_saohua) {

            iniData(usao);

        }else if (id == R.id.btn_djt) {

            iniDatadjt(udjt);

        }else if (id == R.id.btn_copy) {


            // Before any successful response nothing has been fetched, so copying is refused.
            if (!isClik){
                TToast.makeText(this,"暂无信息可复制");
                return;
            }
            if (bsody !=null &&!bsody.isEmpty()){
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("复制", bsody));
                TToast.makeText(this,"复制成功~~"+bsody);
            }else{
                TToast.makeText(this,"暂无信息可复制");
            }




        }

    }


}
