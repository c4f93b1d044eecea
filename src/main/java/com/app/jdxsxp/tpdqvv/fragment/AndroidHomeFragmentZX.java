/*
 * Builds a home screen with a wallpaper grid, a grid of fixed banner images, one native ad slot
 * and shortcut buttons. onCreateView inflates the layout once, wires the views through iniUI and
 * fetches the first page with MoreData. Pulling up from the bottom triggers onRefresh, which
 * requests further pages through MoreData1; pager moves on by 30 as each one arrives. Both fetches
 * parse the JSON into AndroidBZModel and append its vertical entries to moredata on the UI thread, and
 * myAdapter then redraws the grid from that list. iniNevAd loads a single native express ad, which
 * onADLoaded mounts in container; if no ad arrives, onNoAD reveals the banner grid instead.
 */
package com.app.jdxsxp.tpdqvv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.jdxsxp.R;
import com.app.jdxsxp.tpdqvv.activity.MeizuZhuanTiDetailActivity;
import com.app.jdxsxp.activity.PicActivity;
import com.app.jdxsxp.activity.SearchAndroidSPBZActivity;
import com.app.jdxsxp.activity.SplashActivity;
import com.app.jdxsxp.model.AndroidBZModel;
import com.app.jdxsxp.other.util.DownloadConfirmHelper;
import com.app.jdxsxp.rings.activity.MainRingActivity;
import com.app.jdxsxp.toutiaoad.TToast;
import com.app.jdxsxp.tpdqvv.activity.Android360HPActivity;
import com.app.jdxsxp.tpdqvv.activity.AndroidFenleiActivity;
import com.app.jdxsxp.tpdqvv.activity.MeiZuZhuanTiActivityAD;
import com.app.jdxsxp.tpdqvv.activity.VedioActivity;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.Constant;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.ImageLoader;
import com.app.jdxsxp.util.MyProgressDialog;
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
import java.util.Collections;
import java.util.List;

public class AndroidHomeFragmentZX extends Fragment implements View.OnClickListener, NativeExpressAD.NativeExpressADListener, SwipyRefreshLayout.OnRefreshListener {

    public static final String TAG = "AndroidHomeFragment";
    /**
     * Skip offset for paging. It starts at 300, and each bottom fetch asks for 30 more and takes
     * that offset once its page arrives, so successive requests use 330, 360, 390 and so on.
     */
    int pager=300;
    int p=30;
    String url="http://service.picasso.adesk.com/v1/vertical/vertical?limit=30&adult=false&first=1&order=new";
    /**
     * Paging address; MoreData1 appends the skip offset directly to its end.
     */
    String moreurl="http://service.picasso.adesk.com/v1/vertical/vertical?limit=30&adult=false&first=0&order=new&skip=";
    private SwipyRefreshLayout srlForum;
    private ScrollView scrollview;
    private ViewGroup container;
    private NativeExpressAD nativeExpressAD;
    /**
     * The ad currently on screen. It is kept so it can be destroyed when a new ad replaces it or
     * when the fragment is destroyed.
     */
    private NativeExpressADView nativeExpressADView;
    private View view;
    private LayoutInflater inflater;
    private myAdapter gridAdapter;
    /**
     * Backing list for myAdapter. Both fetches append to it and nothing in this class clears it,
     * so the grid only grows while the fragment lives.
     */
    List<AndroidBZModel.ResBean.VerticalBean> moredata=new ArrayList<>();
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;

        // The inflated view is cached in a field. If onCreateView runs again, the existing layout
        // is returned without repeating setup or the first fetch.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_android_homezx, container, false);
            iniUI();
            MoreData(pager);
        }
        return view;
    }
    public void iniNevAd(){
        // Requests an 800x200 size. loadAD(1) asks for one ad, which onADLoaded reads as element
        // 0.
        ADSize adSize = new ADSize(800,200);
        nativeExpressAD = new NativeExpressAD(getActivity(), adSize, Constant.getSousuoJiemian(), this);
        nativeExpressAD.loadAD(1);
    }
    @Override
    public void onDestroy() {
        // The field is null until an ad has loaded, so the check avoids destroying nothing.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        super.onDestroy();
    }
    private void iniUI() {

        View tv_share = view.findViewById(R.id.tv_share);
        tv_share.setVisibility(View.VISIBLE);
        tv_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchAndroidSPBZActivity.class));
            }
        });
        container = (ViewGroup) view.findViewById(R.id.container);
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        scrollview = (ScrollView) view.findViewById(R.id.scrollview);
        srlForum.setColorSchemeResources(R.color.text_seclet);
        srlForum.setOnRefreshListener(this);
        GridView gride= (GridView) view.findViewById(R.id.gride);
        banner_gride= (GridView) view.findViewById(R.id.banner_gride);
        gridAdapter=new myAdapter();
        bannerAdapter=new BannerAdapter();
        gride.setAdapter(gridAdapter);
        gride.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Grid positions match moredata indices one to one, so the clicked entry's wp
                // value is handed to PicActivity.
                PicActivity.StartActivity(getActivity(),moredata.get(position).getWp());
            }
        });
        banner_gride.setAdapter(bannerAdapter);
        banner_gride.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
                // BANNERID is indexed by the same position as BANNER, so the two arrays must keep
                // the same length and order.
                startActivity(new Intent(getActivity(),MeizuZhuanTiDetailActivity.class).putExtra("id",BANNERID[position]));


            }
        });

        view.findViewById(R.id.fenlei).setOnClickListener(this);
        view.findViewById(R.id.zhuanti).setOnClickListener(this);
        view.findViewById(R.id.dt).setOnClickListener(this);
        view.findViewById(R.id.phb).setOnClickListener(this);
        view.findViewById(R.id.iv_back).setVisibility(View.GONE);
        TextView title = view.findViewById(R.id.tool_bar_title);

        TextView hprings = view.findViewById(R.id.tv_hp_rings);
        // SplashActivity.istime decides both this label and which activity the phb button opens in
        // onClick, so the label always matches the destination.
        if (SplashActivity.istime){
            hprings.setText("铃声");
        }else {
            hprings.setText("横屏");
        }
        title.setVisibility(View.VISIBLE);
        title.setText("高清图片大全");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhuanti:
                startActivity(new Intent(getActivity(), MeiZuZhuanTiActivityAD.class));
                break;
            case R.id.phb:
                if (SplashActivity.istime){
                    startActivity(new Intent(getActivity(), MainRingActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), Android360HPActivity.class));
                }

                break;

            case R.id.touxiang:
                break;
            case R.id.fenlei:
                startActivity(new Intent(getActivity(), AndroidFenleiActivity.class));
                break;
            case R.id.dt:
                startActivity(new Intent(getActivity(), VedioActivity.class));
                break;

        }

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull from the top only stops the spinner, because the first page already holds the
        // newest entries; only a pull from the bottom loads more.
        if (direction ==SwipyRefreshLayoutDirection.TOP){
            ToastUtil.toastShow(getActivity(),"已是最新数据~");
            srlForum.setRefreshing(false);
            return;
        }else {
            // Example: with pager at 300 the request uses skip 330 and pager becomes 330 when that
            // page arrives, so the next pull asks for 360; after a failure it asks for 330 again.
            int skip=pager+30;
            MoreData1(skip);
            // The spinner is stopped at once; MyProgressDialog shows the loading state instead.
            srlForum.setRefreshing(false);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i("原生广告", String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
        // When no ad can be loaded, the banner grid is made visible as the fallback content.
        banner_gride.setVisibility(View.VISIBLE);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.i("原生广告", "原生广告");
        // The previous ad is destroyed before it is replaced, so only one ad view is alive at a
        // time.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // Only the first ad is used, which matches the single ad requested by loadAD(1).
        nativeExpressADView = adList.get(0);
        container.addView(nativeExpressADView);
        nativeExpressADView.render();

        // When this flag is set, download confirmation goes through the helper's shared listener
        // instead of the SDK's own prompt.
        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
            nativeExpressADView.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {

    }

    @Override
    public void onADExposure(NativeExpressADView adView) {

    }

    @Override
    public void onADClicked(NativeExpressADView adView) {

    }

    @Override
    public void onADClosed(NativeExpressADView adView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {

    }
    private void MoreData(final int skip) {
        // When a wifi proxy is detected, the method shows a toast and returns before any request
        // is made, and no progress dialog is shown.
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            TToast.makeText(getActivity(), "当前网络异常！请检查网络！");
            return;
        }
        // The dialog is hidden again in both onSuccess and onFailure, so every request that is
        // sent closes it.
        MyProgressDialog.dialogShow(getActivity());

        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    MyProgressDialog.dialogHide();
                    // The body is decoded with the platform default charset.
                    String json = new String(bytes);

                    // An empty body ends the call with the dialog hidden and the grid unchanged.
                    if (json.isEmpty()) {
                        return;
                    }
                    AndroidBZModel jsonData = GsonUtil.buildGson().fromJson(json, AndroidBZModel.class);
                    AndroidBZModel.ResBean resBaen1 = jsonData.getRes();

                    // A missing res object or a missing vertical list both lead to the same "no
                    // data" toast, and nothing is appended.
                    if (resBaen1 == null) {
                        ToastUtil.toastShow(getActivity(),"暂无数据");
                        return;
                    }
                    final List<AndroidBZModel.ResBean.VerticalBean> data = resBaen1.getVertical();
                    if (data == null) {
                        ToastUtil.toastShow(getActivity(),"暂无数据");
                        return;
                    }
                    // The response can arrive after the fragment has lost its activity. The
                    // activity is checked first, and the list change is posted to the UI thread,
                    // because adapter data must change on the main thread.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (gridAdapter != null) {
                                    moredata.addAll(data);
                                    gridAdapter.notifyDataSetChanged();

                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // A parse or runtime error is only printed, and the grid keeps its current
                    // contents.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
            }
        });
    }
    private void MoreData1(final int skip) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            TToast.makeText(getActivity(), "当前网络异常！请检查网络！");
            return;
        }
        MyProgressDialog.dialogShow(getActivity());

        AsyncHttpClientUtil.getInstance().get(moreurl+skip, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    MyProgressDialog.dialogHide();
                    String json = new String(bytes);

                    if (json.isEmpty()) {
                        return;
                    }
                    AndroidBZModel jsonData = GsonUtil.buildGson().fromJson(json, AndroidBZModel.class);
                    AndroidBZModel.ResBean resBaen = jsonData.getRes();
                    if (resBaen == null) {
                        ToastUtil.toastShow(getActivity(),"暂无数据");
                        return;
                    }
                    final List<AndroidBZModel.ResBean.VerticalBean> data = resBaen.getVertical();
                    if (data == null) {
                        ToastUtil.toastShow(getActivity(),"暂无数据");
                        return;
                    }
                    // Each extra page is shuffled before it is appended. Its order is therefore
                    // random only within that page, while the first page keeps the server's order.
                    Collections.shuffle(data);
                    pager=skip;
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (gridAdapter != null) {

                                    moredata.addAll(data);
                                    gridAdapter.notifyDataSetChanged();

                                }
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
            }
        });
    }
    class myAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // The count reads moredata directly, so calling notifyDataSetChanged after an append
            // is enough to show the new entries.
            return moredata.size();
        }

        @Override
        public Object getItem(int position) {
            // The click listener reads moredata by position, so no item object or id is supplied
            // here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHodle hodle=null;
            // A new row inflates layout_shouye and stores its holder in the view tag. A recycled
            // row takes the holder back from the tag, which avoids repeating findViewById.
            if (convertView==null){
                hodle=new viewHodle();
                convertView=inflater.inflate(R.layout.layout_shouye,null);
                hodle.mImageView=convertView.findViewById(R.id.img);
                convertView.setTag(hodle);
            }else {
                hodle= (viewHodle) convertView.getTag();
            }

            // The grid shows the thumb URL, while a click opens the wp URL of the same entry.
            ImageLoader.LoaderNet(getActivity(), R.drawable.space_shuxing, moredata.get(position).getThumb(),hodle.mImageView);
            return convertView;
        }

        class viewHodle{
            private ImageView mImageView;
        }
    }
    class BannerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The banner grid has one cell for each BANNER entry.
            return BANNER.length;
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
            viewHodle hodle=null;
            if (convertView==null){
                hodle=new viewHodle();
                convertView=inflater.inflate(R.layout.layout_shouyebanner,null);
                hodle.mImageView=convertView.findViewById(R.id.img);
                convertView.setTag(hodle);
            }else {
                hodle= (viewHodle) convertView.getTag();
            }
            // Banner images load through LoaderNetn, which takes no placeholder argument.
            ImageLoader.LoaderNetn(getActivity(), BANNER[position],hodle.mImageView);
            return convertView;
        }

        class viewHodle{
            private ImageView mImageView;

        }
    }
    private BannerAdapter bannerAdapter;
    private GridView banner_gride;
    /**
     * Banner image addresses in display order; entry i pairs with BANNERID[i].
     */
    public static final String[] BANNER={
            "http://c3.res.meizu.com/fileserver/operation/speical/logo/238/3923bec589a549898c4a895fabd3d97b.jpg",
            "http://c6.res.meizu.com/fileserver/operation/speical/logo/239/8d961eb8ce1a421f895eb0d7870ede60.jpg",
            "http://c5.res.meizu.com/fileserver/operation/speical/logo/238/dda3deaa512647278de1519dec0d6435.jpg",
            "http://c5.res.meizu.com/fileserver/operation/speical/logo/239/8759c9a50f5c48cab41defc7e8c3309f.jpg"
    };
    /**
     * Ids sent as the "id" extra to MeizuZhuanTiDetailActivity when the banner at the same index
     * is clicked.
     */
    public static final String[] BANNERID={
            "3303","3548","3345","3420"
    };
    private static int[] numble1 ;
}
