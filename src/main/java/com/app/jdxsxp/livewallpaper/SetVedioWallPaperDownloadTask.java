/*
 * Downloads one video on a background thread behind a progress dialog, then shares it or hands it
 * to VideoWallpaper. execute takes the URL as its first argument. doInBackground writes the file
 * to dir() as name, current millis, "." and type. onPostExecute hides the dialog, reports failure
 * on null, or else stores the path under SHARE_FILEPATH and calls done. dir and done are
 * package-private hooks that a subclass overrides to change where the file goes and what happens
 * next.
 */
package com.app.jdxsxp.livewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import com.app.jdxsxp.toutiaoad.TToast;
import com.app.jdxsxp.util.MyProgressDialog;
import com.app.jdxsxp.util.SharedPreUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载视频到应用自己的文件，路径记在 SHARE_FILEPATH，然后分享或设为动态壁纸
 */
public class SetVedioWallPaperDownloadTask extends AsyncTask<String, Void, String> {

    /**
     * Preference key under which the last successful download path is stored.
     */
    public static String SHARE_FILEPATH = "SHARE_FILEPATH";

    final Activity activity;
    private final boolean isShare;
    private final String name;
    private final String type;

    public SetVedioWallPaperDownloadTask(Activity activity, boolean isShare, String name, String type) {
        this.activity = activity;
        this.isShare = isShare;
        this.name = name;
        this.type = type;
    }

    @Override
    protected void onPreExecute() {
        MyProgressDialog.dialogShow(activity);
    }

    @Override
    protected String doInBackground(String... urls) {
        // Only urls[0] is used. For name "a" and type "mp4" the file is "a" plus the current
        // millis plus ".mp4", so repeated downloads of one name do not overwrite each other.
        return download(urls[0], new File(dir(), name + System.currentTimeMillis() + "." + type));
    }

    File dir() {
        return activity.getFilesDir();
    }

    @Override
    protected void onPostExecute(String path) {
        MyProgressDialog.dialogHide();
        if (path == null) {
            TToast.makeText(activity, "下载失败 请稍后重试");
            return;
        }
        // Stored before done, so the path is already saved when any subclass's done runs.
        SharedPreUtils.putString(SHARE_FILEPATH, path);
        done(path);
    }

    void done(String path) {
        if (isShare) {
            shareVideo(activity, path);
        } else {
            new VideoWallpaper().setToWallPaper(activity, path);
        }
    }

    /**
     * 下载到文件，成功返回路径，失败返回 null
     */
    static String download(String url, File file) {
        // When the stream fails partway, the partial file is deleted before returning null.
        try {
            copy(new URL(url).openStream(), file);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
    }

    static void copy(InputStream in, File file) throws IOException {
        // try-with-resources closes both the given stream and the output file even on error, so
        // callers hand ownership of in to this method.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream; only the n bytes actually read from each 8 KB
            // chunk are written.
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static void shareVideo(Activity activity, String localPath) {
        // The authority must match the FileProvider declared for this package; the read grant lets
        // the receiving app open the private file through the content URI.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(localPath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享视频"));
    }
}
