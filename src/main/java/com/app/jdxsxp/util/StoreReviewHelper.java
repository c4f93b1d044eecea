/*
 * Tries to open a review screen for this app in a vendor app store by probing stores in a fixed
 * order, and tells the caller whether a probe reported success. On false the caller is expected to
 * run goMarketDetailFallback itself. Most probes read the installed store's version code through
 * getAppVersionCode, compare it with a minimum, then send a VIEW intent pinned to that store's
 * package through launchIntent. Two probes hand off to HonorReviewUtil and HuaweiReviewUtil
 * instead.
 */
package com.app.jdxsxp.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

public class StoreReviewHelper {

    // 各厂商包名统一管理
    private static final String PKG_OLD_OPPO_MARKET = "com.oppo.market";
    private static final String PKG_HEYTAP_MARKET = "com.heytap.market";
    private static final String PKG_VIVO_APPSTORE = "com.bbk.appstore";
    private static final String PKG_HONOR_MARKET = "com.hihonor.appmarket";

    // Intent参数
    private static final int REQ_CODE_REVIEW = 1001;
    private static final String OPPO_COMMENT_PREFIX = "oaps://mk/developer/comment?pkg=";

    /**
     * Minimum store version codes; a store below these, or not installed (version -1), is skipped.
     */
    private static final long OPPO_MIN_SUPPORT_VERSION = 84000L;
    private static final long VIVO_MIN_SUPPORT_VERSION = 5020L;

    // 日志标签
    private static final String TAG = "StoreReviewHelper";

    /**
     * 启动应用商店评论，>>>返回值<<<
     *
     * @return true:成功跳转 false:跳转失败使用兜底逻辑
     */
    public static boolean startStoreReview(Activity activity) {
        // 1. OPPO：顺序尝试内部弹窗（无浮窗）
        if (tryLaunchOppoInnerReview(activity)) {
            // The first probe that reports true ends the search, so on a device with several of
            // these stores installed, the earlier entry in this order wins.
            Log.d(TAG, "调起OPPO欢太内部评价弹窗");
            return true;
        }
        // 2. VIVO：内部弹窗（无浮窗）
        if (tryLaunchVivoInnerReview(activity)) {
            Log.d(TAG, "调起VIVO内部评价弹窗");
            return true;
        }
        // 3. 荣耀：跳转应用市场评论页
        if (tryLaunchHonorReview(activity)) {
            Log.d(TAG, "跳转荣耀应用市场评论页（无浮窗）");
            return true;
        }
        // 4. 三星：跳转应用市场评论页
        if (tryLaunchSamsungReview(activity)) {
            Log.d(TAG, "跳转三星应用市场评论页（无浮窗）");
            return true;
        }
        // 5. 华为：内部弹窗
        if (tryLaunchHuaweiInnerReview(activity)) {
            Log.d(TAG, "调起华为内部评价弹窗");
            return true;
        }
        // 不支持的设备交由调用方兜底
        Log.w(TAG, "当前设备不支持，执行兜底跳转");
        return false;
    }


    /**
     * 三星跳转三星应用 ,可以跳转到标为商店的详情页面，可以执行评价操作
     */
    public static boolean tryLaunchSamsungReview(Activity activity) {
        try {
            // 打开三星应用商店评价页，直接在商店页操作注释，不弹出注释弹窗，需要到商店页进行选择，但可能存在无商店的机型
            Intent starter = new Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://AppRating/" + activity.getPackageName()));
            // Pinning the package makes startActivity throw when that store is not installed, and
            // the catch below turns that into false.
            starter.setPackage("com.sec.android.app.samsungapps");
            // NEW_TASK lets the store page start in its own task, unlike launchIntent, which keeps
            // the caller's task.
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(starter);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // 1.OPPO 内部评论弹窗（无浮窗，顺序尝试新老包名）
    private static boolean tryLaunchOppoInnerReview(Activity activity) {
        Uri oppoUri = Uri.parse(OPPO_COMMENT_PREFIX + activity.getPackageName());
        // The newer store package is checked first, and the older one only when the newer is
        // missing or too old. Example: if the newer reports 83000 and the older 90000, the intent
        // goes to the older package.
        if (getAppVersionCode(activity, PKG_HEYTAP_MARKET) >= OPPO_MIN_SUPPORT_VERSION) {
            return launchIntent(activity, oppoUri, PKG_HEYTAP_MARKET);
        }
        if (getAppVersionCode(activity, PKG_OLD_OPPO_MARKET) >= OPPO_MIN_SUPPORT_VERSION) {
            return launchIntent(activity, oppoUri, PKG_OLD_OPPO_MARKET);
        }
        return false;
    }

    // 2.VIVO 内部评论弹窗（无浮窗）
    private static boolean tryLaunchVivoInnerReview(Activity activity) {
        // A missing store gives -1 from getAppVersionCode, which is below the minimum, so this
        // returns false without building an intent.
        if (getAppVersionCode(activity, PKG_VIVO_APPSTORE) < VIVO_MIN_SUPPORT_VERSION) {
            return false;
        }
        // Same details URI as the fallback plus a th_name query parameter; the package pin in
        // launchIntent keeps other market apps from handling it.
        Uri vivoUri = Uri.parse("market://details?id=" + activity.getPackageName() + "&th_name=need_comment");
        return launchIntent(activity, vivoUri, PKG_VIVO_APPSTORE);
    }

    // 3.华为内部评论弹窗
    private static boolean tryLaunchHuaweiInnerReview(Activity activity) {
        // Success is reported once the helper call returns; the result does not depend on whether
        // a store screen opened.
        HuaweiReviewUtil.startHuaweiComment(activity, activity.getPackageName());
        return true;
    }

    // 4.荣耀应用市场评论
    private static boolean tryLaunchHonorReview(Activity activity) {
        // As with the other helper probe, true is returned once HonorReviewUtil returns, whatever
        // it did.
        HonorReviewUtil.startHonorComment(activity, activity.getPackageName());
        return true;
    }

    // 通用调起评价核心方法
    private static boolean launchIntent(Activity activity, Uri uri, String targetPkg) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(targetPkg);
            intent.setData(uri);
            // No launch flags are left set, so the store activity opens in the caller's task.
            intent.setFlags(0);
            // Request code 1001 lets the calling Activity pick out this return in
            // onActivityResult. A launch exception, such as no matching activity, is logged and
            // reported as false.
            activity.startActivityForResult(intent, REQ_CODE_REVIEW);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "拉起评价异常", e);
            return false;
        }
    }

    public static long getAppVersionCode(Activity activity, String packageName) {
        try {
            PackageManager packageManager = activity.getPackageManager();
            // 获取包信息
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            // 版本号
            long versionCode = -1;
            // getLongVersionCode exists from API 28; older releases only have the int versionCode
            // field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 for an uninstalled package is below every minimum above, so callers treat the
            // store as unsupported.
            return -1;
        }
    }

    //兜底：打开应用市场详情页给好评
    public static void goMarketDetailFallback(Activity activity) {
        String pkgName = activity.getPackageName();
        Uri marketUri = Uri.parse("market://details?id=" + pkgName);
        try {
            // No package is pinned here, so any app that handles market: URIs may answer. If none
            // is installed, the exception is only logged and nothing opens.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
        } catch (Exception e) {
            Log.e(TAG, "拉起评价异常", e);
        }
    }

}
