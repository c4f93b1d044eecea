/*
 * Shows image search results for a keyword in a WebView, choosing one of six search-page prefixes
 * by the position string given to newInstance. newInstance stores the keyword and position as
 * arguments. onCreateView reads them once, inflates the layout and calls initView, which loads the
 * page and wires up settings, progress, back-key, navigation, download and long-press handlers. A
 * pull from the top goes through onRefresh and reloads the same URL. The swipe layout is enabled
 * only while the page is scrolled to its top. A long press on an image either downloads it (GIFs)
 * or opens it in PicActivity.
 */
package com.app.jdxsxp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.PicActivity;
import com.app.jdxsxp.rings.util.DownloadManagerMusciUtil;
import com.app.jdxsxp.toutiaoad.TTInsertAD;
import com.app.jdxsxp.util.TimeControlUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * @名称：Webview专用 Fragment
 */
public class MyTPWebFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
    /**
     * Created in initView and used by every handler. The lifecycle methods check it for null,
     * because it stays null until the first onCreateView.
     */
    private WebView webView;
    private SwipyRefreshLayout srlForum;
    ProgressBar progressBar;
    private View view;

    /**
     * Search-page prefixes. The keyword in wordkey is appended to one of them as-is, and this
     * class does no URL encoding, so reserved characters in the keyword reach the query string
     * unchanged.
     */
    String baiduurl = "https://m.baidu.com/sf/vsearch?pd=image_content&from=844b&atn=page&fr=alawise_4&tn=vsearch&ss=100&sa=tb&rsv_sug4=2618&inputT=1392&word=";
    String urlsougou = "https://pic.sogou.com/pic/searchList.jsp?uID=&v=5&statref=index_form_1&mode=6&showMode=0&routeName=searchlist&spver=0&rcer=&keyword=";
    String weixinurl = "https://weixin.sogou.com/weixinwap?type=2&ie=utf8&_sug_=n&_sug_type_=&s_from=input&query=";
    String huabanurl ="https://m.huaban.com/search/?q=";
    String toutiaourl = "https://m.toutiao.com/search?pd=atlas&source=sug&original_source=&in_ogs=&keyword=";
    String biyingurl = "https://cn.bing.com/images/search?q=";


    /**
     * The keyword (stored under the "url" argument key) and the position string. postion decides
     * which prefix initView and onRefresh use.
     */
    private String wordkey;
    private String postion;

    /**
     * Stores the keyword under "url" and the position under "postion". onCreateView reads back
     * exactly these keys, so renaming one side breaks the lookup.
     */
    public static final MyTPWebFragment newInstance(String url, String position) {
        MyTPWebFragment fra = new MyTPWebFragment();
        Bundle bdl = new Bundle();
        bdl.putString("url", url);
        bdl.putString("postion", position);
        fra.setArguments(bdl);
        return fra;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in a field. When the fragment's view is recreated, the same
        // WebView and loaded page are returned, and the arguments and initView run only the first
        // time.
        if (view == null) {
            wordkey = getArguments().getString("url");
            postion = getArguments().getString("postion");

            view = inflater.inflate(R.layout.activity_web_ringvd, container, false);
            initView();
        }
        // Runs on every onCreateView, not just the first. TTInsertAD.loadInsertAD is called
        // whenever TimeControlUtils.LunchNumAD returns true.
        if (TimeControlUtils.LunchNumAD(getActivity())){
            TTInsertAD.loadInsertAD(getActivity());
        }
        return view;
    }

    private void initView() {
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.text_seclet);
        srlForum.setOnRefreshListener(this);
        webView = view.findViewById(R.id.webView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // Positions "8" to "13" each map to one prefix; for example, "9" with keyword "cat" loads
        // the second field's prefix followed by "cat". Any other position loads nothing and leaves
        // the WebView blank, and onRefresh repeats this same mapping.
        if (postion.equals("8")){
            webView.loadUrl(urlsougou+wordkey);
        }else  if (postion.equals("9")){
            webView.loadUrl(baiduurl+wordkey);
        }else  if (postion.equals("10")){
            webView.loadUrl(huabanurl+wordkey);
        }else  if (postion.equals("11")){
            webView.loadUrl(toutiaourl+wordkey);
        }else  if (postion.equals("12")){
            webView.loadUrl(biyingurl+wordkey);
        }else  if (postion.equals("13")){
            webView.loadUrl(weixinurl+wordkey);
        }

        // Pull-to-refresh is allowed only when scrollY is 0. Otherwise a downward swipe while the
        // page is scrolled would trigger a reload instead of scrolling the page up.
        webView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if (webView.getScrollY() == 0) { //WebView滚动到顶部
                srlForum.setEnabled(true);
            } else {
                srlForum.setEnabled(false);
            }
        });

        // JavaScript, window opening, DOM storage and database storage are enabled. The cache is
        // bypassed, so every load and refresh fetches from the network.
        WebSettings localWebSetting = webView.getSettings();
        localWebSetting.setJavaScriptEnabled(true);//启用js
        localWebSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        localWebSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        localWebSetting.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        localWebSetting.setDatabaseEnabled(true);   //开启 database storage API 功能
        localWebSetting.setAllowFileAccess(true);  //可以读取文件缓存(manifest生效)
        localWebSetting.setSavePassword(true);
        localWebSetting.setSupportZoom(true);
        localWebSetting.setBuiltInZoomControls(true); // 展示内置缩放装置
        // setBuiltInZoomControls is called twice, and the later false wins. Pinch zoom stays
        // supported through setSupportZoom, but no zoom buttons are shown.
        localWebSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //隐藏webview的缩放按钮
        localWebSetting.setBuiltInZoomControls(false);
        //允许webview加载http与https混合的html网页
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // The bar stays visible and tracks progress until the page reports 100, then it is hidden.
        // A later navigation makes it visible again.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(progress);//设置进度值
                }
                super.onProgressChanged(view, progress);
            }

        });
        // Back presses are consumed only on ACTION_DOWN and only when the WebView has history. It
        // then steps back one page and may call TTInsertAD.loadInsertAD. Otherwise it returns
        // false, so the host activity handles back and the matching ACTION_UP passes through.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // 触发按键为back键
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK: {// 如果有上一个页面则返回上一页
                            if (webView.canGoBack()) {
                                webView.goBack(); // 后退
                                if (TimeControlUtils.LunchNumAD(getActivity())){
                                    TTInsertAD.loadInsertAD(getActivity());
                                }
                                return true; // 已处理
                            }
                        }
                    }

                }
                return false;
            }
        });

        //Web视图
        webView.setWebViewClient(new WebViewClient() {

            // Called for each navigation the page starts. The LunchNumAD check and insert-ad call
            // come first, so they run even for links that are then blocked.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(TimeControlUtils.LunchNumAD(getActivity())){
                    TTInsertAD.loadInsertAD(getActivity());
                }
                // Returning true swallows any non-http(s) scheme, such as intent or app links, so
                // the WebView never tries to load it and no external app is opened.
                if (!url.startsWith("http")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Calling super keeps the WebViewClient default, which cancels the load on a
            // certificate error instead of proceeding.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书错误时按默认处理取消加载
                super.onReceivedSslError(view, handler, error);
            }
        });
        //监听下载
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads whose URL contains ".apk" anywhere are silently ignored. Every other
                // download asks, through Notice, whether to open it in a browser.
                if (!url.contains(".apk")) {
                    Notice(url);
                }
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    // getExtra gives the image or link URL under the press point, or null/empty on
                    // plain text. In that case the user is told to tap into the detail page
                    // instead.
                    String url = webView.getHitTestResult().getExtra();
                    if (url == null || url.isEmpty()) {
                        Toast.makeText(getActivity(), "请尝试点击进入详情", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    // The match is case-insensitive and anywhere in the URL, so a path such as
                    // ".../GIF/a.jpg" also takes the download route into the public Downloads
                    // directory.
                    if (url.toLowerCase().contains("gif")) {
                        DownloadManagerMusciUtil.DownloadManager(getActivity(), Environment.DIRECTORY_DOWNLOADS,
                                "", url, "gif");
                    } else {
                        PicActivity.StartActivity(getActivity(), url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns false in every case, so the WebView's own long-press handling still runs
                // after this one.
                return false;
            }
        });
    }

    /**
     * Non-cancelable confirmation: only the buttons close it. Confirm passes the same URL to
     * downloadByBrowser, and cancel just dismisses.
     */
    private void Notice(final String url) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("跳转浏览器打开？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                        downloadByBrowser(url);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        // The dialog must be shown before getButton returns the button views whose text colour is
        // set below.
        dialog.setCancelable(false);
        dialog.show();
        final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        final Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        final Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        positiveButton.setTextColor(getResources().getColor(R.color.colorPrimary1));
        neutralButton.setTextColor(getResources().getColor(R.color.colorPrimary1));
        negativeButton.setTextColor(getResources().getColor(R.color.colorPrimary1));
    }

    /**
     * Destroys the WebView, which cannot be used afterward. The cached view field still holds it,
     * but onDestroy ends the fragment instance.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    /**
     * Hands the URL to any app that handles ACTION_VIEW. If none exists, startActivity throws, and
     * the exception is caught and only printed.
     */
    private void downloadByBrowser(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url)); //Url 就是你要打开的网址
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        // Only a top pull reloads the search page. Both branches stop the spinner right away
        // rather than waiting for the page load, which the progress bar tracks instead.
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {//下拉刷新
            if (webView != null) {
                if (postion.equals("8")){
                    webView.loadUrl(urlsougou + wordkey);
                } else if (postion.equals("9")) {
                    webView.loadUrl(baiduurl + wordkey);
                } else if (postion.equals("10")) {
                    webView.loadUrl(huabanurl + wordkey);
                } else if (postion.equals("11")) {
                    webView.loadUrl(toutiaourl + wordkey);
                } else if (postion.equals("12")) {
                    webView.loadUrl(biyingurl + wordkey);
                } else if (postion.equals("13")) {
                    webView.loadUrl(weixinurl + wordkey);
                }
            }
            srlForum.setRefreshing(false);
        } else {
            srlForum.setRefreshing(false);
        }
    }
}
