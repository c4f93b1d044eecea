/*
 * Hosts three pages in a ViewPager under a tab strip whose titles come from TabString, plus a
 * header button that opens the random sentence screen. The pager adapter and the tab navigator
 * both take their counts from TabString. getItem maps every index from 2 up to the game page. Tab
 * taps move the pager, and selected pages are passed back to the tab strip through a
 * FragmentContainerHelper.
 */
package com.app.jdxsxp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.SuijiTextActivity;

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

/**
 * 精选：早安祝福、美图图集、小游戏三页，标题栏右侧"随机一句"
 */
public class HomeTabFragment extends Fragment {

    /**
     * Tab titles in page order; the index of a title is the pager position of its page.
     */
    public static final String[] TabString = {"早安祝福", "美图", "小游戏"};

    private View view;
    private ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept, so returning to this fragment reuses the pager and
        // indicator instead of building new ones.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home_tab, container, false);
            mViewPager = view.findViewById(R.id.view_pager);
            // The child fragment manager is used because the pages are nested inside this
            // fragment.
            mViewPager.setAdapter(new MyPageAdapter(getChildFragmentManager()));
            initMagicIndicator4();
            view.findViewById(R.id.tv_share).setOnClickListener(v -> startActivity(new Intent(getActivity(), SuijiTextActivity.class)));
        }
        return view;
    }

    private void initMagicIndicator4() {
        MagicIndicator magicIndicator = view.findViewById(R.id.magic_indicator4);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TabString.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title color blends between the normal and selected colors as the pager
                // moves.
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(getResources().getColor(R.color.gry));
                titleView.setSelectedColor(getResources().getColor(R.color.text_tag_seclet));
                titleView.setText(TabString[index]);
                titleView.setTextSize(16);
                // index is final and captured, so each title moves the pager to its own page.
                titleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // The line width of 23 dp is converted to pixels for the current screen density.
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 23));
                linePagerIndicator.setColors(getResources().getColor(R.color.text_tag_seclet));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        // Only page selection is forwarded; scroll offsets are not passed to the indicator.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragmentContainerHelper.handlePageSelected(position);
            }
        });
    }

    private final class MyPageAdapter extends FragmentPagerAdapter {

        private MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return TabString.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the greetings page, 1 is the album page, which receives its position,
            // and every other position is the game page.
            if (position == 0) {
                return new ZaoanFenleiFragment();
            } else if (position == 1) {
                return MeiNvPicFragment8.newInstance(position);
            }
            return new XiaoYouXiFragment();
        }
    }
}
