/*
 * Drives a personal-center screen: a settings-style list of entries, a native ad slot and a theme
 * chooser. onCreateView inflates the layout once and wires the click targets through iniUI. It
 * requests an ad via iniNevAd only when SplashActivity.istime is set and the "cancelad" preference
 * is false, with a banner fallback into a second container if no native ad arrives. onClick sends
 * each entry to its activity, dialog or action. The theme dialog passes the chosen label to
 * applyTheme, and clearCache wipes several storage locations behind a progress dialog.
 */
package com.app.jdxsxp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.ADWebActivity;
import com.app.jdxsxp.activity.MyUtilWebActivity;
import com.app.jdxsxp.activity.SplashActivity;
import com.app.jdxsxp.activity.YijianfankuiActivity;
import com.app.jdxsxp.activity.YitusoutuwebActivity;
import com.app.jdxsxp.db.fragment.ShouCanTabActivity;
import com.app.jdxsxp.model.SplashModle;
import com.app.jdxsxp.other.util.DownloadConfirmHelper;
import com.app.jdxsxp.toutiaoad.TTBannerPersonAD1;
import com.app.jdxsxp.toutiaoad.TToast;
import com.app.jdxsxp.util.FileUtils;
import com.app.jdxsxp.util.MyProgressDialog;
import com.app.jdxsxp.util.ReViewUtil;
import com.app.jdxsxp.util.SharedPreUtils;
import com.app.jdxsxp.util.fielutil.DataCleanManager;
import com.app.jdxsxp.util.fielutil.GetFileSizeUtil;
import com.app.jdxsxp.util.fielutil.PathInfo;
import com.bumptech.glide.Glide;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * container holds the native ad and ttcontainer the fallback banner. nativeExpressADView keeps the
 * ad currently shown so it can be destroyed when replaced or when the fragment ends.
 */
public class PersonFragment extends Fragment implements View.OnClickListener {
    private ViewGroup container;
    private FrameLayout ttcontainer;
    private View view;
    private NativeExpressADView nativeExpressADView;
    LayoutInflater inflater;
    private NativeExpressAD nativeExpressAD;

    /**
     * Asks for one full-width, auto-height native ad using the id from SplashModle. The listener
     * either places the ad or, on failure, falls back to TTBannerPersonAD1.
     */
    public void iniNevAd() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);        // 消息流中用AUTO_HEIGHT
        nativeExpressAD = new NativeExpressAD(getActivity(), adSize, SplashModle.getSplashModle().getNativestxwQ(), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.i("原生广告", String.format("onNoAD, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
                // No native ad: loads a banner with the SplashModle banner id into ttcontainer,
                // passing 360 and 250 as its two size arguments.
                TTBannerPersonAD1.LoadBannerAD(getActivity(), SplashModle.getSplashModle().getCsjbanneridp(), ttcontainer, 360, 250);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                Log.i("原生广告", "原生广告");
                // Any earlier ad view is destroyed and the container emptied before adding the new
                // one, so reloads never stack two ads.
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }
                if (container.getVisibility() != container.VISIBLE) {
                    container.setVisibility(container.VISIBLE);
                }
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                }
                // Only the first entry is used, matching the count of 1 requested by loadAD.
                // render must follow addView for the ad to draw.
                nativeExpressADView = list.get(0);
                container.addView(nativeExpressADView);
                nativeExpressADView.render();
                // The custom download-confirmation listener is attached only when
                // DownloadConfirmHelper.USE_CUSTOM_DIALOG is set.
                if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                    nativeExpressADView.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                }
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
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }
        });
        nativeExpressAD.loadAD(1);
    }

    /**
     * Releases the fallback banner through TTBannerPersonAD1 and the native ad view, if one was
     * loaded, before the fragment is torn down.
     */
    @Override
    public void onDestroy() {
        TTBannerPersonAD1.ADDestroy(getActivity());
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The inflated view is cached in a field, so UI wiring and the ad request happen once per
        // fragment instance even if the view is requested again.
        if (view == null) {
            // Inflated with a null root, so layout params in the root element of fragment_person1
            // are not applied against the parent container.
            view = inflater.inflate(R.layout.fragment_person1, null);
            iniUI();
            if (SplashActivity.istime) {
                if (!SharedPreUtils.getBoolean("cancelad")) {
                    iniNevAd();
                }
            }
        }

        return view;
    }

    private void iniUI() {
        container = (ViewGroup) view.findViewById(R.id.container);
        ttcontainer = view.findViewById(R.id.ttcontainer);

        view.findViewById(R.id.share).setOnClickListener(this);
        view.findViewById(R.id.ytst).setOnClickListener(this);
        view.findViewById(R.id.send).setOnClickListener(this);
        view.findViewById(R.id.yinsi).setOnClickListener(this);
        view.findViewById(R.id.tv_beian).setOnClickListener(this);
        view.findViewById(R.id.zhuti).setOnClickListener(this);
        View fave = view.findViewById(R.id.fave);
        fave.setOnClickListener(this);
        // The favourites entry appears only when SplashActivity.istime is true, the same flag that
        // gates the ad and the feedback target.
        if (SplashActivity.istime) {
            fave.setVisibility(View.VISIBLE);
        } else {
            fave.setVisibility(View.GONE);
        }

        // Given a click listener but always hidden here, so the review action is reachable only if
        // something else makes it visible.
        View iv_good = view.findViewById(R.id.good);
        iv_good.setVisibility(View.GONE);
        iv_good.setOnClickListener(this);
        view.findViewById(R.id.updata).setOnClickListener(this);
        view.findViewById(R.id.iv_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tool_bar_title)).setText("个人中心");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches on the clicked view's id. Note that the id named share runs clearCache, and
        // updata only shows an up-to-date toast without any check.
        if (id == R.id.share) {
            clearCache();
        } else if (id == R.id.ytst) {
            startActivity(new Intent(getActivity(), YitusoutuwebActivity.class));
        } else if (id == R.id.zhuti) {
            showThemeSelectionDialog();
        } else if (id == R.id.good) {
            ReViewUtil.showReView(getActivity());
        } else if (id == R.id.tv_beian) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("https://beian.miit.gov.cn");
            intent.setData(content_url);
            startActivity(intent);
        } else if (id == R.id.updata) {
            Toast.makeText(getActivity(), "已是最新版本", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.send) {
            // With istime set, feedback opens a web survey in MyUtilWebActivity; otherwise it
            // opens the native YijianfankuiActivity.
            if (SplashActivity.istime) {
                startActivity(new Intent(getActivity(), MyUtilWebActivity.class).
                        putExtra("web", "https://www.wjx.cn/vm/rySM1KS.aspx"));
            } else {
                startActivity(new Intent(getActivity(), YijianfankuiActivity.class));
            }
        } else if (id == R.id.yinsi) {
            // ADWebActivity reads the "web" extra as the page to open and "title" as its heading.
            Intent in = new Intent(getActivity(), ADWebActivity.class);
            in.putExtra("web", "https://policy.example/privacy.txt");
            in.putExtra("title", "图片大师");
            startActivity(in);
        } else if (id == R.id.fave) {
            startActivity(new Intent(getActivity(), ShouCanTabActivity.class));
        }
    }

    /**
     * Builds a three-option radio group with nothing preselected. If the user taps the positive
     * button without choosing, getCheckedRadioButtonId returns -1 and nothing is applied.
     */
    private void showThemeSelectionDialog() {
        try {
            if (getActivity() == null) return;
            RadioGroup radioGroup = new RadioGroup(getActivity());
            radioGroup.setOrientation(RadioGroup.VERTICAL);
            RadioButton light = new RadioButton(getActivity());
            light.setText("普通模式");
            RadioButton dark = new RadioButton(getActivity());
            dark.setText("深色模式");
            RadioButton system = new RadioButton(getActivity());
            system.setText("跟随系统");
            radioGroup.addView(light);
            radioGroup.addView(dark);
            radioGroup.addView(system);
            new AlertDialog.Builder(getActivity())
                    .setTitle("选择主题")
                    .setView(radioGroup)
                    .setPositiveButton("设置", (dialog, which) -> {
                        int id = radioGroup.getCheckedRadioButtonId();
                        if (id != -1) {
                            // The button's visible label is what gets passed on, so applyTheme's
                            // case labels must match these setText strings exactly; otherwise the
                            // switch matches nothing and the theme stays as it is.
                            String selectedTheme = ((RadioButton) radioGroup.findViewById(id)).getText().toString();
                            applyTheme(selectedTheme);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each case sets the app-wide night mode, recreates the activity so it takes effect, and
     * stores the choice under "MODELKEY". A label with no matching case does nothing.
     */
    private void applyTheme(String theme) {
        if(getActivity() == null) return;
        try {
            switch (theme) {
                case "普通模式":
                    // 设置为浅色主题
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    getActivity().recreate();
                    SharedPreUtils.putInt("MODELKEY", AppCompatDelegate.MODE_NIGHT_NO);
                    break;
                case "深色模式":
                    // 设置为深色主题
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    getActivity().recreate();
                    SharedPreUtils.putInt("MODELKEY", AppCompatDelegate.MODE_NIGHT_YES);
                    break;
                case "跟随系统":
                    // 设置为跟随系统
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    getActivity().recreate();
                    // The value stored for follow-system is 0, not the MODE_NIGHT_FOLLOW_SYSTEM
                    // constant passed just above, unlike the other two cases, which store their
                    // constants.
                    SharedPreUtils.putInt("MODELKEY", 0);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a progress dialog, deletes the app's download folder, its internal and external
     * caches, its files and the custom root path, then recreates the expected folders.
     */
    private void clearCache() {
        MyProgressDialog.dialogShow(getActivity());
        try {
            FileUtils.delFilesFromPath(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));//删除下载目录
            DataCleanManager.cleanInternalCache(getActivity());
            GetFileSizeUtil.deleteCache(getActivity().getApplication().getCacheDir());
            DataCleanManager.cleanExternalCache(getActivity());
            DataCleanManager.cleanFiles(getActivity());
            DataCleanManager.cleanCustomCache(PathInfo.getRootPath());
            //创建下载目录和缓存目录
            PathInfo.createAllPath();

            //可以在UI主线程中清理内存缓存
            Glide.get(getContext()).clearMemory();
            // Glide requires clearMemory on the main thread and clearDiskCache off it, which is
            // why the disk clear runs on a new thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //在子线程中清理硬盘缓存
                    Glide.get(getContext()).clearDiskCache();
                }
            }).start();

            // The dialog is hidden after a fixed 2000 ms, not when the disk clear finishes, so the
            // success toast can appear while Glide is still deleting.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TToast.makeText(getActivity(), "清除图片缓存成功");
                    MyProgressDialog.dialogHide();
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
