/*
 * Startup screen: it loads the filter data from assets, requests the remote config and stores the
 * config when it parses. It then moves on to MainActivity. The success path and the failure path
 * both end in goMain, so a broken config does not stop startup.
 */
package com.app.jdxsxp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.model.SplashModle;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.DownloadGuolvData;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 启动页：加载配置，再进入主界面
 */
public class SplashActivity extends AdBaseActivity {

    public static final String CONFIG_URL = "http://data.example/config/splash.json";

    /**
     * Static switches filled by initSwitch; MainActivity reads istime to decide on the home ad.
     */
    public static boolean istime;
    public static boolean isverson;

    public static String getDeviceBrand() {
        return TimeControlUtils.getDeviceBrand();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash1);
        // Read before the request so the search screens have the filter data once the app opens.
        DownloadGuolvData.guolvString = TimeControlUtils.readAssets(this, "guolv.json");
        AsyncHttpClientUtil.getInstance().get(CONFIG_URL, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A parse error is swallowed here, and the stored config is left as it was.
                    SplashModle.setSplashModle(GsonUtil.buildGson().fromJson(new String(responseBody), SplashModle.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                goMain();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                goMain();
            }
        });
    }

    // 配置决定是否展示广告与完整内容
    public static void initSwitch(Context context) {
        istime = TimeControlUtils.VersionControll(context);
        isverson = TimeControlUtils.isgdtsphqp(context);
    }

    private void goMain() {
        initSwitch(this);
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the splash screen, so Back from the main screen does not return here.
        finish();
    }
}
