/*
 * Shared web screen: subclasses change only the layout through getLayoutId and the address through
 * getWebUrl, and onCreate builds everything else around them. The toolbar shows the "title" extra,
 * or the page's own title when that extra is absent. The progress bar hides once loading reaches
 * 100. Back moves through the page history before it closes the screen.
 */
package com.app.jdxsxp.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;

/**
 * 网页与本地小游戏：地址在 "web"，标题可由 "title" 指定
 */
public class MyUtilWebActivity extends AdBaseActivity {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        webView = findViewById(R.id.webView);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        TextView titleView = findViewById(R.id.tool_bar_title);
        String title = getIntent().getStringExtra("title");
        // Layouts without a toolbar title skip both the title and the back button.
        if (titleView != null) {
            titleView.setText(title);
            findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // Without a WebViewClient, links would leave the app for an external browser; this keeps
        // them inside the WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // For example, 40 keeps the bar visible and 100 hides it.
                    progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A title given in the intent wins over page titles.
                if (titleView != null && title == null) {
                    titleView.setText(pageTitle);
                }
            }
        });
        webView.loadUrl(getWebUrl());
    }

    protected int getLayoutId() {
        return R.layout.activity_web1;
    }

    protected String getWebUrl() {
        return getIntent().getStringExtra("web");
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
