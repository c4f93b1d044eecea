/*
 * Search entry screen with a text box, a grid of suggested keywords fetched over HTTP, and an ad
 * slot. A term typed into the box (sent with the Enter key or the tv_share button) or a tapped
 * grid keyword is checked against DownloadGuolvData.guolvString. If it is not listed there, it is
 * passed as the "tag" extra to SearchAllActivity. The change-batch view raises keywordPage and
 * fetches again, replacing mKeyword, which the grid adapter and the item click handler both read
 * by position. The ad slot reuses the container view found in iniGrideView, so the views must be
 * built before any ad loads.
 */
package com.app.jdxsxp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.model.AndroidSearchSPModel;
import com.app.jdxsxp.model.AndroidSearchkeyModel;
import com.app.jdxsxp.model.SplashModle;
import com.app.jdxsxp.other.util.DownloadConfirmHelper;
import com.app.jdxsxp.toutiaoad.TTBannerPersonAD;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.Constant;
import com.app.jdxsxp.util.DownloadGuolvData;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.SharedPreUtils;
import com.app.jdxsxp.util.TimeControlUtils;
import com.app.jdxsxp.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AdBaseActivity implements View.OnClickListener,NativeExpressAD.NativeExpressADListener, SwipyRefreshLayout.OnRefreshListener{
    private NativeExpressAD nativeExpressAD;
    private ViewGroup container;
    private NativeExpressADView nativeExpressADView;
    private SwipyRefreshLayout srlForum;
    private EditText mEditText;
    private String title;
    private String Keyword;
    private boolean isKeyword;
    private GridView mGridView;
    private myadapter myadapter;
    boolean isfist;
    private View view_gridview;

    int pager=0;
    List<AndroidSearchSPModel.ResBean.VerticalBean> mdata=new ArrayList<>();
    /**
     * Keywords shown in the grid. Only the fetch callback fills this list; the adapter and the
     * click listener read it by position, so each change is followed by notifyDataSetChanged.
     */
    List<String> mKeyword=new ArrayList<>();
    int keywordPage=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isfist=true;
        setContentView(R.layout.activity_searchmz1);
        // Views are set up first because the ad code below writes into container, which
        // iniGrideView assigns.
        iniUI();

        // Ads load only when the "cancelad" preference is unset and SplashActivity.istime is true.
        // A device whose lowercased brand appears in the closenativead config value gets the
        // native express ad; any other device gets the banner at 360 by 250.
        if (!SharedPreUtils.getBoolean("cancelad")&&SplashActivity.istime){
           if (SplashModle.getSplashModle().getClosenativead().contains(SplashActivity.getDeviceBrand().toLowerCase())){
               iniNevAd();
           }else {
               TTBannerPersonAD.LoadBannerAD(this,SplashModle.getSplashModle().getCsjbanneridp(),container,360,250);
           }

        }

    }

    private void SearchData(int i) {
        // The keyword grid is hidden before any check runs, so it stays hidden even when the
        // search is refused below.
        view_gridview.setVisibility(View.GONE);
        // When isSetWifiProxy reports true, a toast is shown and no search starts.
        if (TimeControlUtils.isSetWifiProxy(this)){
            Toast.makeText(SearchActivity.this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Trimming keeps leading and trailing spaces out of both the filter check and the results
        // screen.
        title = mEditText.getText().toString().trim();
        // Terms found in the filter data are refused with a toast; any other term becomes the
        // "tag" extra for SearchAllActivity.
        if (DownloadGuolvData.guolvString.contains(title)){
            Toast.makeText(SearchActivity.this, "抱歉~没有收录该搜索词", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(this,SearchAllActivity.class).putExtra("tag",title));
    }

    private void iniUI() {
        iniGrideView();
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.text_seclet);
        srlForum.setOnRefreshListener(this);

        findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
        ImageView tvShare = (ImageView) findViewById(R.id.tv_share);
        ImageView clear = (ImageView) findViewById(R.id.clear);
        clear.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvShare.setVisibility(View.VISIBLE);

        mEditText = (EditText) findViewById(R.id.editText);
        mEditText.setVisibility(View.VISIBLE);
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter triggers a search, so one press starts one search
                // rather than one for down and one for up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // 点击键盘的回车，搜索
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);// 隐藏输入法
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    SearchData(pager);
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // own handling.
                return false;

            }
        });


    }

    private void iniGrideView() {
        container = findViewById(R.id.container);
        container.setVisibility(View.VISIBLE);
        mGridView = (GridView) findViewById(R.id.gride);
        View view_huanyipi = findViewById(R.id.view_huanyipi);
        view_gridview=findViewById(R.id.view_gridview);
        view_huanyipi.setOnClickListener(this);
        view_gridview.setVisibility(View.VISIBLE);
        myadapter=new myadapter();
        mGridView.setAdapter(myadapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped grid keyword is what gets filtered and searched; the edit text
                // content is copied into title but is not sent.
                Keyword = mKeyword.get(position);
                isKeyword=true;
                title=mEditText.getText().toString();
                TimeControlUtils.readAssets(SearchActivity.this, "guolv.json");
                if (DownloadGuolvData.guolvString.contains( Keyword)){
                    Toast.makeText(SearchActivity.this, "抱歉~没有收录该搜索词", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(SearchActivity.this,SearchAllActivity.class).putExtra("tag",Keyword));
            }
        });
        iniGrideViewData(keywordPage);
    }

    /**
     * keywordPage is sent as the "first" query parameter. It starts at 1 and each "change batch" tap adds
     * one, so requests go first=1, first=2, and so on.
     */
    private void iniGrideViewData(int keywordPage) {
        AsyncHttpClientUtil.getInstance().get("http://service.picasso.adesk.com/v1/push/keyword?versionCode=212&channel=huawei&adult=false&first="
                +keywordPage, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                try {
                    // Bytes are decoded with the platform default charset.
                    String response=new String(bytes);
                    // The list is cleared and the grid told before parsing, so an empty body, a
                    // null res, a null keyword list or an empty group list leaves the grid empty.
                    mKeyword.clear();
                    myadapter.notifyDataSetChanged();
                    if (response.isEmpty()){

                        return;
                    }

                    // A parse error thrown here goes to the catch below, which leaves the grid
                    // already emptied.
                    AndroidSearchkeyModel model= GsonUtil.buildGson().fromJson(response,AndroidSearchkeyModel.class);
                    AndroidSearchkeyModel.ResBean res= model.getRes();

                    if (res==null)
                        return;
                    List<AndroidSearchkeyModel.ResBean.KeywordBean> keywords = res.getKeyword();
                    if (keywords==null)
                        return;

                    // Only the first keyword group is shown. An empty group list throws here, and
                    // the catch below swallows it after the grid has been emptied.
                    List<String> items = keywords.get(0).getItems();
                    mKeyword.addAll(items);
                    myadapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A failed fetch leaves mKeyword and the grid unchanged, although keywordPage has
            // already been advanced by the caller.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * Linear scan that keeps the largest value seen. It starts from a[0], so the array needs at
     * least one element; for example, {3, 9, 4} gives 9.
     */
    private int findMax(int[] a) {
        int max = a[0];
        for (int i = 1; i < a.length; i++) {
            if (a[i] > max) {
                max = a[i];
            }
        }
        return max;
    }


    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.tv_share) {
            SearchData(pager);
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.view_huanyipi) {
            // Each tap asks for the next batch, 1 then 2 then 3. The counter is never reset on
            // this screen.
            keywordPage+=1;
            iniGrideViewData(keywordPage);
        } else if (id == R.id.clear) {
            // Clearing does not touch mKeyword or the grid's visibility, so a grid hidden by an
            // earlier search stays hidden.
            isKeyword=false;
            mEditText.setText("");
            mdata.clear();
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        // A refresh never loads data. A pull from the top shows a toast, and both directions stop
        // the spinner at once.
        if( direction== SwipyRefreshLayoutDirection.TOP){

            ToastUtil.toastShow(this,"已是最新数据~");
            srlForum.setRefreshing(false);
        }else {

            srlForum.setRefreshing(false);

        }
    }


    /**
     * Grid adapter over mKeyword. getItem and getItemId return fixed values because the click
     * listener indexes mKeyword directly.
     */
    class myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mKeyword.size();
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
        public View getView(int position, View view, ViewGroup parent) {
            // Each call inflates a new tag_item view and sets its title to the keyword at that
            // position.
            View v = getLayoutInflater().inflate(R.layout.tag_item, null);
            TextView titel=v.findViewById(R.id.title);
            titel.setText(mKeyword.get(position));

            return v;
        }
    }

    /**
     * Requests one ad at full width and automatic height. The result arrives in onADLoaded or
     * onNoAD on this activity.
     */
    public void iniNevAd() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        nativeExpressAD = new NativeExpressAD(this, adSize, Constant.getSousuoJiemian(),this);
        nativeExpressAD.loadAD(1);
    }

    @Override
    protected void onDestroy() {
        // Either ad kind may have been shown, so both the native view and the fallback banner are
        // released before super.onDestroy.
        if (nativeExpressADView != null)
            nativeExpressADView.destroy();
        TTBannerPersonAD.ADDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i("原生广告", String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
        // When no native ad is returned, the fallback banner loads into the same container at 360
        // by 250.
        TTBannerPersonAD.LoadBannerAD(this,SplashModle.getSplashModle().getCsjbanneridp(),container,360,250);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i("原生广告", "原生广告");
        // The previous ad view is destroyed and the container is emptied so that only one ad shows
        // at a time.
        if (nativeExpressADView != null)
        nativeExpressADView.destroy();
        if (container.getVisibility() != View.VISIBLE)
        container.setVisibility(View.VISIBLE);
        if ( container.getChildCount() > 0) container.removeAllViews() ;
        // Only the first view is used, which matches the count of one requested in iniNevAd.
        nativeExpressADView = list.get(0);
        container.addView(nativeExpressADView);
        // render is called after the view is attached to the container.
        nativeExpressADView.render();
        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
        nativeExpressADView.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
        }
    }

    /**
     * The render, exposure, click, close and leave callbacks do nothing. The ad view stays in the
     * container until onDestroy or the next load replaces it.
     */
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

}
