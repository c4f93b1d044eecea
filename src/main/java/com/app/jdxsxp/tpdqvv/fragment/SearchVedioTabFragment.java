/*
 * Shows a row of swipeable tabs, one per entry of TabString, each a
 * SearchVideoDetaiFragmentItenNative that the pager adapter creates on demand. A MagicIndicator
 * title strip is kept in step with the ViewPager: tapping a title moves the pager, and each page
 * selection moves the indicator. When ads are not cancelled and SplashActivity.istime is set, a
 * banner is shown in bannerContainer. The banner is a UnifiedBannerView if the device brand
 * appears in the closebannerad list, and TTBannerAD otherwise; TTBannerAD is also the fallback
 * when the unified banner reports no ad. The inflated view is cached, so all wiring runs once per
 * fragment instance, and onDestroy releases both banner kinds.
 */
package com.app.jdxsxp.tpdqvv.fragment;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.app.jdxsxp.activity.SplashActivity;
import com.app.jdxsxp.model.SplashModle;
import com.app.jdxsxp.other.util.DownloadConfirmHelper;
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

public class SearchVedioTabFragment extends Fragment {

    /**
     * Looked up in onCreateView after iniUI, and must be set before getBanner or
     * TTBannerAD.LoadBannerAD runs, since both add views to it.
     */
    private ViewGroup bannerContainer;
    LayoutInflater inflater;
    View view;
    private String key;
    /**
     * The one UnifiedBannerView this fragment holds at a time; getBanner replaces it and onDestroy
     * releases it.
     */
    UnifiedBannerView bv;

    @Override
    public void onDestroy() {
        // Both banner kinds are released whichever one actually loaded, so neither call depends on
        // knowing which path onCreateView took.
        if (bv != null) {
            bv.destroy();
        }
        TTBannerAD.ADDestroy(getActivity());
        super.onDestroy();
    }

    /**
     * Removes and destroys any previous banner first, so repeated calls never stack banners in the
     * container. The new view is added right away but not loaded, so the caller must call loadAD
     * on the result.
     */
    private UnifiedBannerView getBanner() {
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        String gdtid=SplashModle.getSplashModle().getBanneridQ();
        bv = new UnifiedBannerView(getActivity(), gdtid, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // Fallback when the unified banner has no fill: the TTBannerAD banner goes into
                // the same container, with the same id and 450, 70 arguments as the
                // non-listed-brand path in onCreateView.
                TTBannerAD.LoadBannerAD(getActivity(),SplashModle.getSplashModle().getCsjbannerid(),bannerContainer,450,70);
            }

            @Override
            public void onADReceive() {
                // The download confirm listener is attached only once an ad has actually been
                // received.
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
        bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
        return bv;
    }

    /**
     * The banner spans the full screen width at a 6.40:1 ratio; for example, a 1080 px wide screen
     * gives 1080 / 6.40 = 168.75, rounded to 169 px high.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.40F));
    }

    /**
     * Order matters: the index of each title is the page position, and the page later uses that
     * position to pick its asset file.
     */
    public static final String[] TabString = {"小姐姐", "炫酷", "唯美", "文字控", "跑马灯", "星座", "经典影视", "动物", "游戏", "男神", "明星", "动漫", "爱情", "风景"};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // When the fragment's view is recreated, for example when it returns from the back stack,
        // the cached view is handed back as is, so pager, indicator and banner setup never run
        // twice.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home_tab1, container, false);
            iniUI();
            bannerContainer = (ViewGroup) view.findViewById(R.id.bannerContainer);
            // Banners load only when the user has not turned ads off and the splash flag allows
            // it.
            if (!SharedPreUtils.getBoolean("cancelad")&& SplashActivity.istime) {
                // The brand is lower-cased before the lookup, so the entries in the closebannerad
                // list must be lower case to match.
                if (SplashModle.getSplashModle().getClosebannerad().contains(SplashActivity.getDeviceBrand().toLowerCase())) {
                    getBanner().loadAD();

                } else {
                    TTBannerAD.LoadBannerAD(getActivity(),SplashModle.getSplashModle().getCsjbannerid(),bannerContainer,450,70);
                }
            }
        }

        return view;
    }


    private ViewPager mViewPager;
    /**
     * Fixed-size list view over TabString, so the indicator's title count always equals the pager
     * adapter's page count.
     */
    private List<String> mDataList = Arrays.asList(TabString);

    private void iniUI() {
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The child fragment manager ties the page fragments to this fragment's lifecycle, not to
        // the activity's.
        FragmentManager fm = getChildFragmentManager();
        MyPageAdapter pageAdapter = new MyPageAdapter(fm);
        mViewPager.setAdapter(pageAdapter);

        // Must run after the adapter is set, because the title click handlers call
        // mViewPager.setCurrentItem.
        initMagicIndicator4();
        View iv_search = view.findViewById(R.id.iv_search);
        iv_search.setVisibility(View.VISIBLE);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


    private void initMagicIndicator4() {
        MagicIndicator magicIndicator = view.findViewById(R.id.magic_indicator4);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // A ColorTransitionPagerTitleView blends between the normal and selected colors as
                // the selection moves.
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.black));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.text_tag_seclet));
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView.setTextSize(16);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured index maps each title straight to the pager page at the
                        // same position.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 23));
                linePagerIndicator.setColors(getResources().getColor(R.color.text_tag_seclet));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable is transparent by default; overriding its intrinsic width to 1 dp turns
        // SHOW_DIVIDER_MIDDLE into a 1 dp gap between adjacent titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(getActivity(), 1);
            }
        });
        // The helper animates the indicator itself, with an overshoot tension of 2.0 over 300 ms.
        FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only onPageSelected is forwarded, so the indicator animates to the new tab once
                // a page settles instead of tracking the drag offset.
                fragmentContainerHelper.handlePageSelected(position);
            }
        });
    }


    /**
     * 适配器
     */
    private final class MyPageAdapter extends FragmentPagerAdapter {

        /**
         * A FragmentPagerAdapter keeps created pages in the child manager and calls getItem only
         * for positions it has not built yet.
         */
        private MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TabString[position];
        }

        @Override
        public int getCount() {
            return TabString.length;
        }

        @Override
        public Fragment getItem(int position) {
            // The page index passed here is what the page uses to index its wallpers file array.
            return SearchVideoDetaiFragmentItenNative.newInstance(TabString[position], position);
        }
    }

}
