/*
 * Shows two pages of the same fragment type, both built from the "toyxiangid" extra, in a
 * ViewPager that stays in step with a two-button RadioGroup in both directions. The share button
 * opens one of two search screens, depending on SplashActivity.istime. When ads are allowed,
 * getBanner puts a unified banner into bannerContainer and asks it to load. If that banner gets no
 * ad, TTBannerAD loads its own banner into the same container. onDestroy releases both kinds of
 * banner.
 */
package com.app.jdxsxp.tpdqvv.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.SearchActivity;
import com.app.jdxsxp.activity.SearchAndroidSPBZActivity;
import com.app.jdxsxp.activity.SplashActivity;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.fragment.AndroidZXFragmentNative;
import com.app.jdxsxp.model.SplashModle;
import com.app.jdxsxp.other.util.DownloadConfirmHelper;
import com.app.jdxsxp.toutiaoad.TTBannerAD;
import com.app.jdxsxp.util.SharedPreUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class AndroidSecondActivity extends AdBaseActivity {
    /**
     * Page 0 and page 1 are separate instances, but both are created from the same mzid.
     */
    private AndroidZXFragmentNative meizuzuixinfragment;
    private AndroidZXFragmentNative meizuzuirefragment;
    private String mzid;
    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;
    private String order;

    @Override
    public void onDestroy() {
        // bv is still null when onCreate never asked for a banner, for example because "cancelad"
        // is set or istime is false.
        if (bv != null) {
            bv.destroy();
        }
        TTBannerAD.ADDestroy(this);
        super.onDestroy();
    }

    /**
     * Holds the one banner the container currently shows. getBanner replaces it, and onDestroy
     * releases it.
     */
    UnifiedBannerView bv;
    ViewGroup bannerContainer;

    /**
     * Removes and destroys any earlier banner before creating a new one, so the container never
     * holds two of these views. bannerContainer must already be assigned, which onCreate does
     * before the call at its end.
     */
    private UnifiedBannerView getBanner() {
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        String posId = SplashModle.getSplashModle().getBanneridQ();
        this.bv = new UnifiedBannerView(this, posId,
                new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        // Falls back to the other ad SDK only on a no-fill, and reuses the same
                        // container that the failed view was added to.
                        TTBannerAD.LoadBannerAD(AndroidSecondActivity.this, SplashModle.getSplashModle().getCsjbannerid(), bannerContainer, 450, 70);

                    }

                    @Override
                    public void onADClosed() {
                    }

                    @Override
                    public void onADReceive() {
                        // The download-confirm listener is attached only once an ad has arrived,
                        // and only when the helper's flag is on.
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            bv.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }

                    }

                    @Override
                    public void onADExposure() {

                    }

                    @Override
                    public void onADClicked() {

                    }

                    @Override
                    public void onADLeftApplication() {

                    }
                });
        bannerContainer.addView(this.bv, this.getUnifiedBannerLayoutParams());
        return this.bv;
    }

    /**
     * The banner fills the screen width, and its height is the width divided by 6.4. For example,
     * a width of 1080 gives 168.75, which rounds to 169 pixels.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_post_meizu);
        Window window = getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // this flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        // Must be assigned before getBanner runs, because getBanner adds the banner view to this
        // container.
        bannerContainer = (ViewGroup) this.findViewById(R.id.ll_ad_fullscreen);
        Intent intent = getIntent();
        mzid = intent.getStringExtra("toyxiangid");
        order = intent.getStringExtra("order");
        meizuzuixinfragment = AndroidZXFragmentNative.newInstance(mzid);
        meizuzuirefragment = AndroidZXFragmentNative.newInstance(mzid);
        mViewPager = findViewById(R.id.id_content);
        mRadioGroup = findViewById(R.id.radio_shenghe);
        mRadioButton1 = findViewById(R.id.rb_1);
        mRadioButton2 = findViewById(R.id.rb_2);
        // 设置监听器
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                //获取被选中的ID
                int id = radioGroup.getCheckedRadioButtonId();
                // Reads the group's checked id instead of the callback argument. Any id other than
                // rb_1 selects page 1.
                if (id == R.id.rb_1) {
                    mViewPager.setCurrentItem(0);
                } else {
                    mViewPager.setCurrentItem(1);
                }

            }
        });

        // Returns the two prebuilt fragments instead of creating new ones, and the count of 2
        // matches the two radio buttons.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if ((position == 0)) {
                    return meizuzuixinfragment;
                } else {
                    return meizuzuirefragment;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button fires onCheckedChanged, which asks for the page that is
                // already showing, so the two listeners do not keep triggering each other.
                if (position == 0) {
                    mRadioButton1.setChecked(true);
                } else {
                    mRadioButton2.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        View tv_share = findViewById(R.id.tv_share);
        tv_share.setVisibility(View.VISIBLE);
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same istime flag that gates the banner also decides which search screen
                // opens.
                if (SplashActivity.istime) {
                    AndroidSecondActivity.this.startActivity(new Intent(AndroidSecondActivity.this, SearchAndroidSPBZActivity.class));

                } else {
                    AndroidSecondActivity.this.startActivity(new Intent(AndroidSecondActivity.this, SearchActivity.class));

                }

            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The banner is requested only when the "cancelad" preference is false and istime is true.
        if (SharedPreUtils.getBoolean("cancelad") == false && SplashActivity.istime) {
            getBanner().loadAD();
        }
    }
}
