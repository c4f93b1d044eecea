/*
 * Guesses whether the app runs on an emulator or an unusual environment, and adds a few unrelated
 * helpers: an installer check against a fixed list of store packages, a timestamp query suffix and
 * Base64 decoding. isProbablyEmulator ORs six separate checks in a fixed order and stops at the
 * first one that reports true. Build-property checks therefore run before file reads and
 * system-service queries. Each check in this class catches its own exceptions and falls back to
 * false, so one failing probe cannot throw out of the combined result. No state is kept between
 * calls.
 */
package com.app.jdxsxp.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.InstallSourceInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.List;

public class EmulatorUtil {

    /**
     * 判断是否为模拟器
     */
    public static boolean isProbablyEmulator(Activity activity) {
        // Short-circuit OR, so a true result from an early check skips the later ones. For
        // example, matching Build fields means the VPN and telephony lookups are never made. A VPN
        // connection alone, or a manually set clock, is enough to make the result true.
        return isEmulator()
                || checkX86Architecture()
                || hasEmulatorFiles()
                || VPNUtils.isVpnConnected(activity)
                || isTelephonyEmulator(activity)
                || isTimeManual(activity);
    }

    //判断系统时间是否为手动设置（0表示手动，1表示自动）
    public static boolean isTimeManual(Context context) {
        try {
            // AUTO_TIME is 1 when network-provided time is on and 0 when the clock was set by
            // hand; any value other than 0 counts as automatic.
            int autoTime = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME);
            return autoTime == 0;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing setting or any other failure is reported as automatic time, so a failure here
        // cannot make isProbablyEmulator true.
        return false; // 默认认为不是手动模式
    }

    // 应用商店检测
    public static boolean isInstalledFromAppStore(Context context) {
        try {
            String installer;
            // From Android 11 (R), getInstallSourceInfo replaces the deprecated
            // getInstallerPackageName. Both give the package that installed this app, or null when
            // no installer is recorded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                InstallSourceInfo sourceInfo = context.getPackageManager()
                        .getInstallSourceInfo(context.getPackageName());
                installer = sourceInfo.getInstallingPackageName();
            } else {
                installer = context.getPackageManager()
                        .getInstallerPackageName(context.getPackageName());
            }


            Log.e("TAG_isInstalledFromAppStore", "isInstalled___" + installer);


            if (installer == null || installer.isEmpty()) {
                return false; // 侧载安装
            }

            // 合法应用商店包名
            List<String> validStores = Arrays.asList(
                    "com.huawei.appmarket",         // 华为
                    "com.hihonor.appmarket",        // 荣耀
                    "com.xiaomi.market",            // 小米
                    "com.oppo.market",              // OPPO
                    "com.heytap.market",            // OPPO新版
                    "com.bbk.appstore",             // vivo
                    "com.meizu.mstore",             // 魅族
                    "com.sec.android.app.samsungapps", // 三星
                    "com.tencent.android.qqdownloader", // 应用宝(腾讯)
                    "com.wandoujia.phoenix2",       // 豌豆荚
                    "com.taobao.appcenter",         // 淘宝应用中心
                    "com.qihoo.appstore",           // 360手机助手
                    "com.lenovo.leos.appstore",     // 联想商店
                    "com.zte.neso.appstore",        // 中兴
                    "com.yulong.android.coolmart",  // 酷派
                    "com.gionee.aora.market",       // 金立
                    "com.mappn.gfan",               // 机锋市场
                    "com.liqucn.market",            // 利趣市场
                    "com.mumayi.market",            // 木蚂蚁
                    "com.baidu.appsearch"           // 百度手机助手
            );

            // 判断是否在合法应用商店范围内
            return validStores.contains(installer);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, for example a failed package lookup; the app is then
        // treated as not installed from a store.
        return false;
    }


    /**
     * Builds "?t=" followed by the current epoch milliseconds, so calls made in different
     * milliseconds give different URL suffixes.
     */
    public static String getTimes() {
        return "?t=" + System.currentTimeMillis();
    }

    /**
     * 检测 /system/lib/libc.so 的架构（以第一个可读取的文件为准）
     */
    public static boolean checkX86Architecture() {
        // The 32-bit library is tried before the 64-bit one. The loop returns on the first file
        // that exists and reads, so lib64 is consulted only when lib/libc.so is absent or fails to
        // read.
        File[] libraries = new File[]{
                new File(Environment.getRootDirectory(), "lib/libc.so"),
                new File(Environment.getRootDirectory(), "lib64/libc.so")
        };
        for (File lib : libraries) {
            if (lib.exists()) {
                try (RandomAccessFile raf = new RandomAccessFile(lib, "r")) {
                    // 定位到 e_machine 字段
                    raf.seek(0x12);
                    byte[] buffer = new byte[2];
                    raf.readFully(buffer);
                    // 小端序转整数
                    int eMachine = (buffer[0] & 0xFF) | ((buffer[1] & 0xFF) << 8);
                    // EM_386 = 3, EM_X86_64 = 62
                    return eMachine == 3 || eMachine == 62;
                } catch (Exception ignored) {
                }
            }
        }
        // No readable libc is treated as not x86.
        return false;
    }

    /**
     * 检测是否为模拟器
     *
     * @return true 如果是模拟器，false 否则
     */
    public static boolean isEmulator() {
        // The try turns any exception, such as a null Build field reaching contains, into false
        // instead of letting it reach the caller.
        try {
            String modelRaw = Build.MODEL;
            String manufacturerRaw = Build.MANUFACTURER;
            String brandRaw = Build.BRAND;
            String deviceRaw = Build.DEVICE;
            String hardwareRaw = Build.HARDWARE;
            String productRaw = Build.PRODUCT;
            String boardRaw = Build.BOARD;

            // 模型关键字
            return modelRaw.contains("Android SDK built for x86")
                    || modelRaw.contains("Emulator")
                    || modelRaw.contains("Google SDK")
                    || manufacturerRaw.contains("Genymotion")
                    || brandRaw.contains("generic")
                    || deviceRaw.contains("generic")
                    // 产品/品牌关键字
                    || productRaw.contains("sdk_google")
                    || productRaw.contains("google_sdk")
                    || productRaw.contains("sdk")
                    || productRaw.contains("sdk_x86")
                    || productRaw.contains("vbox86p")
                    // 硬件/主板关键字
                    || hardwareRaw.contains("goldfish")
                    || hardwareRaw.contains("ranchu")
                    || boardRaw.contains("unknown")
                    || boardRaw.contains("goldfish")
                    || boardRaw.contains("ranchu");
        } catch (Exception e) {
            e.printStackTrace();
            return false; // 异常时默认非模拟器
        }
    }

    // 检测常见模拟器文件路径
    public static boolean hasEmulatorFiles() {
        try {
            // Paths of QEMU library, trace, socket and pipe nodes; the first one that exists
            // returns true.
            String[] paths = {
                    "/system/lib/libc_malloc_debug_qemu.so",
                    "/sys/qemu_trace",
                    "/dev/socket/qemud",
                    "/dev/qemu_pipe"
            };
            for (String path : paths) {
                if (new File(path).exists()) return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Base64.DEFAULT accepts line breaks in the input, and the bytes are turned into text with the
     * platform default charset. Malformed input makes decode throw, and the method then returns an
     * empty string rather than null.
     */
    public static String getDString(String str) {
        try {
            byte[] bytes = android.util.Base64.decode(str, Base64.DEFAULT);
            return new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 检测通信网络，运营商名称为空时视为模拟器
     */
    public static boolean isTelephonyEmulator(Activity context) {
        // An empty or null operator name counts as an emulator, so devices with no cellular
        // service, such as Wi-Fi-only tablets, return true as well. A failed lookup, including a
        // null TelephonyManager, returns false.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telephonyManager.getNetworkOperatorName();
            if (operator == null || operator.isEmpty())
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 将 Base64 字符串解码为原始字符串
     *
     * @param base64Str Base64 编码的字符串
     * @return 解码后的原始字符串
     */
    public static String decodeToString(String base64Str) {
        // Same result as getDString, including the empty string on bad input.
        return getDString(base64Str);
    }
}
