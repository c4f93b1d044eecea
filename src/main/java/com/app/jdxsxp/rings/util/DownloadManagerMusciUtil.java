/*
 * Downloads media through the system DownloadManager and saves bitmaps to the DCIM gallery. Both
 * are gated on a stored flag recording that storage permission was granted. DownloadManager may
 * first load an interstitial ad. Then, on Android 10 and lower without the flag, it shows the
 * permission notice instead of downloading. PermissionNotices leads to Permission, which sets the
 * flag only when every requested permission is granted. saveImageToGallery picks MediaStore on
 * Android 10 and up, and direct file writing below that. Failures end in a browser-fallback
 * dialog, or in a toast and a false result.
 */
package com.app.jdxsxp.rings.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.app.jdxsxp.R;
import com.app.jdxsxp.toutiaoad.TTInsertAD;
import com.app.jdxsxp.toutiaoad.TToast;
import com.app.jdxsxp.util.SharedPreUtils;
import com.app.jdxsxp.util.TimeControlUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DownloadManagerMusciUtil {


    /*使用系统自带下载器*/
    public static void DownloadManager(Activity activity, String path, String name, String url, String type) {

        // Stops before any system service is touched when there is nothing to download or no
        // Activity to use.
        if (activity == null || url == null) {
            TToast.makeText(activity, "下载异常");
            return;
        }


        // The ad runs before the permission gate, so it can appear even when the download is then
        // blocked.
        if (TimeControlUtils.LunchNumAD(activity)) {
            TTInsertAD.loadInsertAD(activity);
        }



        //安卓10及以下系统
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && (!SharedPreUtils.getBoolean(DownloadManagerMusciUtil.PERMISSION_13_NOTICE))) {

            // On API 29 or lower the flag must be true before any request is built; otherwise only
            // the notice appears and the user must start the download again after granting.
            PermissionNotices(activity);
            return;
        }


        /**系统默认下载,10上下都可以用*/
        try {
            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // Appending epoch seconds keeps titles distinct, e.g. name "ring" at 12345 s gives
            // "ring12345".
            request.setTitle(name + getCurrentTime());
            request.setDescription("Downloading file");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            // The saved file is name, epoch seconds, a dot and type under the public directory
            // path, e.g. "ring", 12345 and "mp3" give ring12345.mp3.
            request.setDestinationInExternalPublicDir(path, name + getCurrentTime() + "." + type);  /*最后的下载文件名*/
            // enqueue returns an id at once; the transfer itself continues in the system service.
            long downloadID = downloadManager.enqueue(request);
            TToast.makeText(activity, "请在通知栏查看下载状态！");
            // 尝试打开已下载的文件
            downloadManager.openDownloadedFile(downloadID);

        } catch (FileNotFoundException e) {
            // openDownloadedFile throws this while the file is not yet complete, which is usual
            // right after enqueue; it is only logged, so the queued download carries on.
            e.printStackTrace();
        } catch (SecurityException e) {
            // A SecurityException with the flag unset routes back to the permission notice. With
            // the flag set, the user is offered the browser instead.
            if (SharedPreUtils.getBoolean(DownloadManagerMusciUtil.PERMISSION_13_NOTICE)==false){
                PermissionNotices(activity);
                return;
            }


            new AlertDialog.Builder(activity)
                    .setTitle("下载异常")
                    .setMessage("由于权限问题,无法直接下载文件.您想通过浏览器尝试下载吗？")
                    .setPositiveButton("是", (dialog, which)->{
                        // The browser receives the raw URL, bypassing DownloadManager and its
                        // destination file name.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    })
                    .setNegativeButton("否", (dialog, which) -> {}).show();
            e.printStackTrace();

        }
        catch (Exception e) {
            // Any other failure, such as a non-HTTP URL rejected by Request, gets the same browser
            // offer.
            new AlertDialog.Builder(activity)
                    .setTitle("下载异常")
                    .setMessage("由于权限问题,无法直接下载文件.您想通过浏览器尝试下载吗？")
                    .setPositiveButton("是", (dialog, which)->{
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    })
                    .setNegativeButton("否", (dialog, which) -> {}).show();

            e.printStackTrace();
        }



    }
//获取当前时间戳
    public static String getCurrentTime()
    {
        // 获取当前时间（毫秒）
        long currentTimeMillis = new Date(System.currentTimeMillis()).getTime();

        // 转换为秒
        long currentTimeSeconds = currentTimeMillis / 1000;
        // Milliseconds divided by 1000 with integer truncation, e.g. 12345678 ms gives "12345".
        return currentTimeSeconds+"";
    }


    /**
     * Preference key of the permission flag. Here it is only set true, in Permission's onGranted
     * when every requested permission is granted, and never cleared.
     */
    public  static final String PERMISSION_13_NOTICE = "Permission13Notice";
    // 权限申请
    public static void PermissionNotices(Context context){
        if (context == null) {
            return;
        }
        AlertDialog dialog=new AlertDialog.Builder(context).
                setTitle("用户须知").
                setMessage("下载图片/音频/视频等文件需要开启存储权限").
                setPositiveButton("开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The notice only explains; the runtime request starts from this positive
                        // button.
                        Permission(context);
                    }
                }).
                setNegativeButton("暂不开启,仅浏览~",null).
                create();
        dialog.show();
        // Colours are applied after show(), once the buttons have been created.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.text_seclet));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(context.getResources().getColor(R.color.text_seclet));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.text_seclet));
    }
    public static void Permission(Context context) {
        if (context == null) {
            return;
        }
        XXPermissions.with(context)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // On a partial grant, all is false, so the flag stays unset and the notice
                        // reappears on the next gated call.
                        if (!all) {
                            return;
                        }
                        Toast.makeText(context, "获取权限成功", Toast.LENGTH_SHORT).show();
                        SharedPreUtils.putBoolean(PERMISSION_13_NOTICE,true);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                        // Denial only shows a toast; the flag keeps its previous value.
                        Toast.makeText(context, "获取权限失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 根据系统版本选择保存图片的方式
     */
    public static boolean saveImageToGallery(Activity activity, Bitmap bitmap) {
        if (bitmap == null) {
            TToast.makeText(activity,"正在加载资源请稍后重试~");
            return  false;
        }

        // 安卓10以下使用DCIM目录直接写入，安卓10及以上使用MediaStore
       if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ){
          return saveImageToDCIM9(activity, bitmap);
       }else {
          return  saveImageToDCIM10(activity, bitmap);
       }

    }




    /**
     * 安卓10以上的保存图片的方式
     */
    public static boolean saveImageToDCIM10(Activity context, Bitmap bitmap) {

        // Repeated here because this method is public and can be called without going through
        // saveImageToGallery.
        if (bitmap == null) {
            TToast.makeText(context,"正在加载资源请稍后重试~");
            return false;
        }

        try {
            // 设置图片名称
            ContentValues values = new ContentValues();
            // The display name is epoch milliseconds plus .jpg, e.g. 12345678.jpg. With
            // RELATIVE_PATH set to DCIM, the entry lands in the DCIM root of shared storage.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);

            // 获取 ContentResolver
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            OutputStream outputStream = resolver.openOutputStream(uri);
            if (outputStream != null) {
                // Quality 100 is the JPEG maximum; compress returns false when encoding fails, and
                // that becomes the method's result.
                boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
                return success;
            }
        } catch (IOException e) {
            // Both handlers log, show the exception message, then fall through to return false.
            e.printStackTrace();
            TToast.makeText(context,e.getMessage());
        }catch (Exception e){
            e.printStackTrace();
            TToast.makeText(context,e.getMessage());
        }

        // Reached when openOutputStream yields null or when an exception was caught.
        return false;
    }



    //安卓10以下保存方法
    /**
     * 单独保存单张图片到DCIM根目录的静态方法
     * @param context 应用上下文
     * @param bitmap 要保存的位图
     * @return 是否保存成功
     */
    public static boolean saveImageToDCIM9(Activity context, Bitmap bitmap) {

        if (bitmap == null) {
            Toast.makeText(context,"正在加载资源请稍后重试",Toast.LENGTH_SHORT).show();
            return false;
        }
        /*应用内操作sd卡权限需要开启*/
        if (SharedPreUtils.getBoolean(DownloadManagerMusciUtil.PERMISSION_13_NOTICE)==false){
            PermissionNotices(context);
            return  false;
        }


        try {
            // 获取外部存储的DCIM目录
            File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

            // A missing DCIM directory is created; if that fails, the method returns false before
            // any file is opened.
            if (!dcimDir.exists()) {
                // 如果目录不存在，尝试创建
                if (!dcimDir.mkdirs()) {
                    Toast.makeText(context,"无法创建DCIM目录",Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            // Even with the flag set, the directory may still refuse writes, so this is checked
            // before opening a stream.
            if (!dcimDir.canWrite()) {
                Toast.makeText(context,"无写入权限",Toast.LENGTH_SHORT).show();
                return false;
            }

            // 生成文件名
            String fileName = "IMG_" +
                    new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                            .format(new Date()) + ".jpg";

            // 创建文件对象
            File file = new File(dcimDir, fileName);

            // 确保文件可以创建在DCIM目录下
            File parentDir = file.getParentFile();
            if (!parentDir.exists() && !parentDir.mkdirs()) {
                Toast.makeText(context,"无法创建目录",Toast.LENGTH_SHORT).show();
                return false;
            }

            // 保存文件
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A false compress result returns false, and try-with-resources closes the stream
                // on every exit. After a successful write, the scan registers the file so
                // galleries list it.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    return false;
                }

                // 通知媒体库更新
                MediaScannerConnection.scanFile(
                        context,
                        new String[]{file.getAbsolutePath()},
                        new String[]{"image/jpeg"},
                        null
                );

                // 更新媒体库 (Android 10+)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // saveImageToGallery calls this method only below API 29, so through it this
                    // block never runs; when it does run, a second JPEG entry is written through
                    // MediaStore besides the file.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);

                    ContentResolver resolver = context.getContentResolver();
                    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    if (uri != null) {
                        try (OutputStream outputStream = resolver.openOutputStream(uri)) {
                            if (outputStream != null) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // Stream errors return false after a toast; failures outside the stream block go
                // to the outer catch.
                Toast.makeText(context,"保存失败: " + e.getMessage(),Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                return false;
            }

            // True once the JPEG is written; the media scan runs asynchronously and does not
            // affect the result.
            return true;
        } catch (Exception e) {
            Toast.makeText(context,"发生错误: " + e.getMessage(),Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return false;
        }
    }




}
