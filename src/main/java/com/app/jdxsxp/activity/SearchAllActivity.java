/*
 * Results screen for one search term. It reads the "tag" extra into key and shows a ViewPager with
 * one tab per CHANNELS entry, each tab a fragment created with that key. getFragment maps tab
 * positions to fragment classes, so its order must stay aligned with CHANNELS. A MagicIndicator
 * strip mirrors the pager: tapping a title selects its page, and page changes move the indicator.
 * When ads are enabled, a banner is created into bannerContainer after the views are found, and a
 * second banner kind is the fallback when none is returned.
 */
package com.app.jdxsxp.activity;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.fragment.MyTPWebFragment;
import com.app.jdxsxp.fragment.Search360BZHPFragment;
import com.app.jdxsxp.fragment.Search360ragment;
import com.app.jdxsxp.fragment.SearchAndroidHPBZFragent;
import com.app.jdxsxp.fragment.SearchAndroidSPBZFragmentNative;
import com.app.jdxsxp.fragment.SearchAndroidVideoDetaiFragmentNative;
import com.app.jdxsxp.fragment.SearchMeizuFragmentNative;
import com.app.jdxsxp.fragment.SearchRingFragmentItem;
import com.app.jdxsxp.model.SplashModle;
import com.app.jdxsxp.other.util.DownloadConfirmHelper;
import com.app.jdxsxp.rings.fragment.SearchRingPicFragmentNative;
import com.app.jdxsxp.toutiaoad.TTBannerAD;
import com.app.jdxsxp.util.SharedPreUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class SearchAllActivity extends AdBaseActivity {

    /**
     * Fourteen tab titles. Indexes 0 to 7 get their own fragment classes in getFragment, while 8
     * to 13 share MyTPWebFragment.
     */
    private static final String[] CHANNELS = new String[]{"竖屏I", "竖屏II", "竖屏III",
            "动态", "铃声", "横屏I","横屏II","360","搜狗","百度","花瓣","头条","必应","微信"};
    /**
     * Built in a field initializer, which runs before onCreate; CHANNELS is static, so it is
     * already set. Arrays.asList gives a fixed-size list backed by the array.
     */
    private List<String> mDataList = Arrays.asList(getChannels());
    private ViewPager mViewPager;
    /**
     * Set in onCreate before iniUI creates the adapter that hands it to each fragment.
     */
    private String key;

    @Override
    public void onDestroy() {
        // Both banner kinds are released before super.onDestroy, since either may be in
        // bannerContainer.
        if (bv != null) {
            bv.destroy();
        }
        TTBannerAD.ADDestroy(this);
        super.onDestroy();
    }

    /**
     * Current banner view, replaced each time getBanner runs.
     */
    UnifiedBannerView bv;
    private UnifiedBannerView getBanner() {
        // An earlier banner is detached and destroyed before a new one is built, so the container
        // never holds two.
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        // 注意：如需监听广告状态，请使用此构造函数初始化 banner
        bv = new UnifiedBannerView(this,
                SplashModle.getSplashModle().getBanneridQ(),
                new UnifiedBannerADListener() {

                    @Override
                    public void onNoAD(AdError adError) {
                        // When no banner is returned, the other banner kind loads into the same
                        // container at 450 by 70.
                        TTBannerAD.LoadBannerAD(SearchAllActivity.this,
                                SplashModle.getSplashModle().getCsjbannerid(),
                                bannerContainer,450,70);
                    }


                    @Override
                    public void onADReceive() {
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            bv.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                    }

                    @Override
                    public void onADExposure() {
                    }

                    @Override
                    public void onADClosed() {
                    }

                    @Override
                    public void onADClicked() {
                    }

                    @Override
                    public void onADLeftApplication() {
                    }
                });


        // The view is added to the container before iniUI calls loadAD on it.
        bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
        return bv;
    }
    /**
     * Width is the full screen width and height is width / 6.4, rounded. A 1080-pixel-wide screen
     * gives 1080 / 6.4 = 168.75, so 169.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }

    ViewGroup bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home_tab1);
        // The term is read before iniUI, because the pager adapter passes key to each fragment it
        // creates.
        key = getIntent().getStringExtra("tag");
        iniUI();
    }

    private void iniUI() {
        // bannerContainer must be found before getBanner runs, since getBanner adds its view to
        // it.
        bannerContainer =findViewById(R.id.bannerContainer);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        FragmentManager fm = getSupportFragmentManager();
        mViewPager.setAdapter(new MyPageAdapter(fm));
        initMagicIndicator4();

        // Same gate as the search screen: the "cancelad" preference is unset and
        // SplashActivity.istime is true.
        if (!SharedPreUtils.getBoolean("cancelad")&&SplashActivity.istime) {

            getBanner().loadAD();
        }

    }

    private String[] getChannels(){
        return CHANNELS;
    }

    /**
     * Page count and titles both come from mDataList, so the pager and the title strip always have
     * the same number of tabs.
     */
    private final class MyPageAdapter extends FragmentPagerAdapter {

        private MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mDataList.get(position);
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for that
            // position, so key is read at that moment.
            return getFragment(position);
        }

        }
    /**
     * Positions past every check fall through to the web fragment; for example, position 9 returns
     * MyTPWebFragment.newInstance(key, "9").
     */
    private Fragment getFragment(int position) {
        if (position==0){
            return  SearchMeizuFragmentNative.newInstance(key);
        }
        if (position==1){
            return  SearchAndroidSPBZFragmentNative.newInstance(key);
        }

        if (position==2){
            return SearchRingPicFragmentNative.newInstance(key);
        }
        if (position==3){
            return  SearchAndroidVideoDetaiFragmentNative.newInstance(key);
        }

        if (position==4) {
            return SearchRingFragmentItem.newInstance(key);
        }
        if (position==5) {
            return SearchAndroidHPBZFragent.newInstance(key);
        }

        if (position==6){
            return Search360BZHPFragment.newInstance(key);
        }


        if (position==7){
            return Search360ragment.newInstance(key);
        }


        return MyTPWebFragment.newInstance(key,"" + position);
    }

    private void initMagicIndicator4() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator4);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                // The title colour shifts between black and the selected colour as its page gains
                // or loses focus.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.black));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.text_tag_seclet));
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager to that index, and the pager's listener
                        // then updates the indicator.
                        mViewPager.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineWidth(UIUtil.dip2px(context, 23));
                indicator.setColors(getResources().getColor(R.color.text_tag_seclet));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with a 1dp intrinsic width acts as the divider. SHOW_DIVIDER_MIDDLE puts
        // it only between titles, not at the ends.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(SearchAllActivity.this, 1);
            }
        });

        // The helper animates the indicator to the selected tab over 300 ms with an overshooting
        // curve. It is told only of page selections, not scroll offsets, so it moves when a page
        // becomes selected rather than following a swipe.
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragmentContainerHelper.handlePageSelected(position);
            }
        });
    }

}
