/*
 * Gathers helpers for the app's ad and launch logic: reading text from assets, matching remote
 * splash config strings against the device brand and app version, testing time windows, and
 * counting launches to decide when an ad shows. Remote settings come from the SplashModle
 * singleton. Persisted flags and the launch counter go through SharedPreUtils, and giveFavor sets
 * the same flags that LunchNumAD and randNum read. Random strings, proxy detection and stream
 * reading are standalone utilities.
 */
package com.app.jdxsxp.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.app.jdxsxp.activity.SplashActivity;
import com.app.jdxsxp.model.SplashModle;

import cz.msebera.android.httpclient.util.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class TimeControlUtils {

    //按行读取 assets 中的文件
    public static List<String> readLinesFromAsset(Context context, String fileName) {
        // Every line is kept, blank ones as empty strings. On a read error, the lines collected so
        // far are returned, which may be an empty list.
        List<String> list = new ArrayList<>();
        try (InputStream is = context.getAssets().open(fileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String line;
            while ((line = reader.readLine()) != null) {
                list.add(line.trim()); // 去除每行首尾空格
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<String> readLines(String text) {
        List<String> list = new ArrayList<>();
        try {
            // 按行拆分，跳过空行
            String[] parts = text.split("\n");
            for (String part : parts) {
                String trim = part.trim();
                if (!trim.isEmpty()) {
                    list.add(trim);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Preference key under which LunchNumAD stores its launch counter.
     */
    public static String LUNACHAPPLICATION2 = "LUNACHAPPLICATION2";

    // 跳转应用市场并关闭广告
    public static void giveFavor(Activity activity) {
        try {
            // 构造跳转 Uri
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivityForResult(goToMarket,1002);
            // Both flags are written only after the launch call returns. cancelad makes LunchNumAD
            // stop returning true, and closead is read by randNum. If no market app exists, the
            // exception skips both writes.
            SharedPreUtils.putBoolean("cancelad",true);
            SharedPreUtils.putBoolean("closead",true);
        } catch (ActivityNotFoundException e) {
            ToastUtil.toastShow(activity, "无法打开应用市场");
            e.printStackTrace();
        }
    }

    private static int[] numble1;

    public static boolean isgdtsphqp(Context mcontext){
        String closeSpashNativeAd = SplashModle.getSplashModle().getClosespashnativead();
        // Plain substring checks on the config string: the result is true only when it holds both
        // the gdtqp token and the lower-case brand. Example: config "gdtqp,brandx" on brand brandx
        // gives true.
        if (closeSpashNativeAd.contains("gdtqp") && closeSpashNativeAd.contains(getDeviceBrand())){
            return true;
        } else {
            return false;
        }
    }


    //返回版本是否有广告的标识，只要当前版本在其内，即为true
    public static boolean VersionControll(Context context) {
        String mcurrversion = String.valueOf(VersionUtils.getCurrVersion(context));
        String version_control = SplashModle.getSplashModle().getVersion();
        // A config containing "all" enables every version and brand. Otherwise both the version
        // code and the brand must appear as substrings. Example: config "15,brandx" with version
        // 15 on brandx gives true.
        if (version_control.contains("all")) {
            return true;
        } else if (version_control.contains(mcurrversion) && version_control.contains(getDeviceBrand())) {
            return true;
        }
        return false;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND.toLowerCase();
    }

    /**
     * Each character is drawn uniformly from the 62 letters and digits. A length of zero or less
     * gives an empty string.
     */
    public static String getRandomString(int length) {

        //随机字符串的随机字符库

        String KeyString = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

        Random random = new Random();

        StringBuffer sb = new StringBuffer();

        int len = KeyString.length();

        for (int i = 0; i < length; i++) {

            sb.append(KeyString.charAt(random.nextInt(len)));

        }

        return sb.toString();

    }

    //设备标识：15位数字和字母的随机组合
    public static String getDevicesID(Context mcontext) {
        // Nothing is stored, so each call produces a new 15-character value.
        return getRandomString(15);
    }

    public static boolean isSetWifiProxy(Context context) {
        if (context == null) {
            return false;
        }

        String proxyAddress;
        int proxyPort;
        try {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port becomes -1, so the check fails. A non-numeric port throws and is
            // reported as false. Only JVM system properties are read, so both host and port must
            // be set for true.
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
            return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static long getCurrentTime() {
        Date date = new Date(System.currentTimeMillis());
        // Epoch time in whole seconds, truncated; getTimes compares against this.
        return date.getTime() / 1000;
    }

    // 从assets根目录获取文件
    public static String readAssets(Context mcontext, String filepath) {
        // A null context or an asset that cannot be opened gives an empty string.
        if (mcontext != null) {
            try (
                    InputStream inputStream = mcontext.getAssets().open(filepath)
            ) {
                return getStringByInputStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String getStringByInputStream(InputStream inputStream) {
        String data = null;
        if (inputStream != null) {
            try {
                // available() is only a size hint; the loop reads until end of stream whatever it
                // reports.
                int length = inputStream.available();
                // 缓冲区不能为空，否则 read 一直返回 0
                byte[] buffer = new byte[Math.max(length, 1024)];
                int len = -1;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                while ((len = inputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                inputStream.close();
                baos.close();

                // Bytes are decoded with the platform default charset. On an IOException, data
                // stays null, so callers get null here rather than an empty string.
                data = new String(baos.toByteArray());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        }
        return data;
    }

    // 当前时间是否已超过起始时间加若干天
    public static boolean getTimes(int mintime, int maxtime) {
        // mintime is a start time in epoch seconds and maxtime a count of days. Example: mintime
        // 1,000,000 and maxtime 2 give a threshold of 1,172,800 seconds.
        if (getCurrentTime() >= mintime + maxtime * 24 * 60 * 60) {
            return true;
        } else {
            return false;
        }
    }

    public static int randNum() {
        //设置码表
        if (SharedPreUtils.getBoolean("closead")){
            numble1 = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        } else {
            numble1 = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        }
        //取随机索引
        int index = (int) (Math.random() * numble1.length);
        return numble1[index];

    }

    public static boolean isEffectiveDate(Date nowTime, Date startTime, Date endTime) {
        // Equality at either end counts as inside, so the range is inclusive. after and before
        // alone would exclude both endpoints.
        if (nowTime.getTime() == startTime.getTime()
                || nowTime.getTime() == endTime.getTime()) {
            return true;
        }

        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar begin = Calendar.getInstance();
        begin.setTime(startTime);

        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        if (date.after(begin) && date.before(end)) {
            return true;
        } else {
            return false;
        }
    }

    //配置是否是一个有效的投放时间
    public static boolean getisEffectiveDate(Context mcontext) {
        // Formatting and then parsing HH:mm drops the date, so all three Dates fall on the same
        // base day and only clock time is compared. Example: 03:15 gives true; 06:00 equals the
        // end and gives true; 06:01 gives false.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time = sdf.format(new Date());
        try {
            Date now = sdf.parse(time);
            Date beginTime = sdf.parse("00:00");
            Date endTime = sdf.parse("6:00");
            return isEffectiveDate(now, beginTime, endTime);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //1-2之间的随机数
    public static int randAdNum() {
        int[] randomad = {1, 2};
        // Returns 1 or 2 with about equal chance.
        int index = (int) (Math.random() * randomad.length);
        return randomad[index];
    }
    //计数启动应用，到达n次出现广告
    public static boolean LunchNumAD(Activity mactivity) {

        //广告展示
        if (!SplashActivity.istime) {
            return false;
        }
        if (SharedPreUtils.getBoolean("cancelad")) {
            return false;
        }

        //获取到次数，到次数自增一次
        int ads = SharedPreUtils.getInt(LUNACHAPPLICATION2, 0);
        // The counter is bumped and saved before the threshold check, so every eligible call
        // counts even when no ad shows.
        SharedPreUtils.putInt(LUNACHAPPLICATION2, ads + 1);


        //获取到广告投放次数
        int numads = 0;
        try {
            numads = Integer.parseInt(SplashModle.getSplashModle().getInteridnum());
        } catch (Exception e) {
            e.printStackTrace();
            // A missing or unparseable config value falls back to a threshold of 20.
            numads = 20;
        }
        // The configured threshold is checked first, and 40, 50, 70 and 100 are fixed extra
        // thresholds; any hit resets the counter to 0. Example: with numads 5 and a stored 4, the
        // method saves 5, matches, resets to 0 and returns true. A stored 2 saves 3 and returns
        // false.
        if (ads + 1 == numads) {
            Log.e("广告展示" + numads, "广告展示" + (ads + 1));
            SharedPreUtils.putInt(LUNACHAPPLICATION2, 0);
            return true;
        } else if (ads + 1 == 40) {
            SharedPreUtils.putInt(LUNACHAPPLICATION2, 0);
            Log.e("广告展示" + numads, "广告展示" + (ads + 1));
            return true;
        } else if (ads + 1 == 50) {
            SharedPreUtils.putInt(LUNACHAPPLICATION2, 0);
            Log.e("广告展示" + numads, "广告展示" + (ads + 1));
            return true;
        } else if (ads + 1 == 70) {
            SharedPreUtils.putInt(LUNACHAPPLICATION2, 0);
            Log.e("广告展示" + numads, "广告展示" + (ads + 1));
            return true;
        } else if (ads + 1 == 100) {
            SharedPreUtils.putInt(LUNACHAPPLICATION2, 0);
            Log.e("广告展示" + numads, "广告展示" + (ads + 1));
            return true;
        } else {
            Log.e("广告展示" + numads, "广告展示" + (ads + 1));
            return false;
        }

    }

}
