package com.app.jdxsxp.livewallpaper;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;

import com.app.jdxsxp.toutiaoad.TToast;
import com.app.jdxsxp.util.MyProgressDialog;
import com.app.jdxsxp.util.SharedPreUtils;

import java.io.File;

/**
 * 下载视频到公共 Download 目录，路径记在 SHARE_FILEPATH
 */
public class DownloadVedioTask extends AsyncTask<String, Void, String> {

    private final Activity activity;
    private final String name;
    private final String type;

    public DownloadVedioTask(Activity activity, String name, String type, String url) {
        this.activity = activity;
        this.name = name;
        this.type = type;
    }

    @Override
    protected void onPreExecute() {
        MyProgressDialog.dialogShow(activity);
    }

    @Override
    protected String doInBackground(String... urls) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return SetVedioWallPaperDownloadTask.download(urls[0], new File(dir, name + System.currentTimeMillis() + "." + type));
    }

    @Override
    protected void onPostExecute(String path) {
        MyProgressDialog.dialogHide();
        if (path == null) {
            TToast.makeText(activity, "下载失败 请稍后重试");
            return;
        }
        SharedPreUtils.putString(SetVedioWallPaperDownloadTask.SHARE_FILEPATH, path);
        MediaScannerConnection.scanFile(activity, new String[]{path}, null, null);
        TToast.makeText(activity, "下载完成:" + path);
    }
}
