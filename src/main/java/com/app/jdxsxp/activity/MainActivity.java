/*
 * Hosts four bottom tabs, each showing one fragment in a shared container. Fragments are created
 * on first selection and added with their tab title as tag. After that they are only shown or
 * hidden, so each keeps its state while the user switches. The selected index is saved in the
 * instance state. On recreation the loop in onCreate finds the restored fragments by tag before
 * the saved tab is selected again.
 */
package com.app.jdxsxp.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.fragment.HomeTabFragment;
import com.app.jdxsxp.fragment.MnSpFragment;
import com.app.jdxsxp.fragment.MnSpFragmentHuaWei;
import com.app.jdxsxp.fragment.PersonFragment;
import com.app.jdxsxp.tpdqvv.fragment.AndroidHomeFragmentZX;
import com.app.jdxsxp.util.ReViewUtil;
import com.app.jdxsxp.util.SharedPreUtils;
import com.app.jdxsxp.util.TimeControlUtils;

/**
 * 主界面：底部四个标签
 */
public class MainActivity extends AdBaseActivity {

    private static final String[] TITLES = {"首页", "精选", "发现", "我的"};
    private static final int[] ICONS_N = {R.drawable.bottom_icon_home_n, R.drawable.bottom_icon_bell_n,
            R.drawable.bottom_icon_community_n, R.drawable.bottom_icon_mine_n};
    private static final int[] ICONS_S = {R.drawable.bottom_icon_home_s, R.drawable.bottom_icon_bell_s,
            R.drawable.bottom_icon_community_s, R.drawable.bottom_icon_mine_s};

    /**
     * Slot i holds tab i's fragment, or null until that tab is first selected.
     */
    private final Fragment[] fragments = new Fragment[TITLES.length];
    private ViewGroup tabs;
    /**
     * Index of the shown tab, written by selectTab and saved under "tab".
     */
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = findViewById(R.id.tab);
        for (int i = 0; i < TITLES.length; i++) {
            View item = getLayoutInflater().inflate(R.layout.home_tabs_layout, tabs, false);
            ((TextView) item.findViewById(R.id.tv_tabs_home)).setText(TITLES[i]);
            final int index = i;
            item.setOnClickListener(v -> selectTab(index));
            tabs.addView(item);
            // 换主题后界面重建：沿用恢复的标签页，回到原来的标签
            fragments[i] = getSupportFragmentManager().findFragmentByTag(TITLES[i]);
        }
        // Without saved state the first tab (0) opens.
        selectTab(savedInstanceState == null ? 0 : savedInstanceState.getInt("tab"));
        ReViewUtil.ReViewNum(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", current);
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                AndroidHomeFragmentZX home = new AndroidHomeFragmentZX();
                if (SplashActivity.istime && !SharedPreUtils.getBoolean("cancelad")) {
                    // after the tab has been added, so the fragment has its activity and views
                    tabs.post(home::iniNevAd);
                }
                return home;
            case 1:
                return new HomeTabFragment();
            case 2:
                String brand = TimeControlUtils.getDeviceBrand();
                // Compares the brand with exact lowercase strings: "huawei" or "honor" gets
                // MnSpFragmentHuaWei, and any other value gets MnSpFragment.
                return brand.equals("huawei") || brand.equals("honor") ? new MnSpFragmentHuaWei() : new MnSpFragment();
            // Index 3 gives PersonFragment.
            default:
                return new PersonFragment();
        }
    }

    private void selectTab(int index) {
        current = index;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TITLES.length; i++) {
            // Relies on child i of the tab container being the i-th item added in onCreate.
            TextView label = tabs.getChildAt(i).findViewById(R.id.tv_tabs_home);
            // Sets only the top drawable, swapping each tab between its normal and its selected
            // icon.
            label.setCompoundDrawablesWithIntrinsicBounds(0, i == index ? ICONS_S[i] : ICONS_N[i], 0, 0);
            label.setSelected(i == index);
            if (fragments[i] != null) {
                if (i == index) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.hide(fragments[i]);
                }
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            // The tab title doubles as the tag that onCreate uses to find this fragment after
            // recreation.
            transaction.add(R.id.realtabcontent, fragments[index], TITLES[index]);
        }
        // commitNow applies the transaction before returning, so the new fragment is added at once
        // rather than later.
        transaction.commitNow();
    }
}
