/*
 * Variant of the download task that saves the video to the public Downloads folder instead of app
 * storage. Once the parent has stored the path, it asks the media scanner to index the file and
 * shows the saved path, instead of sharing the video or setting a wallpaper.
 */
package com.app.jdxsxp.livewallpaper;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.app.jdxsxp.toutiaoad.TToast;

import java.io.File;

/**
 * 下载视频到公共 Download 目录，路径记在 SHARE_FILEPATH
 */
public class DownloadVedioTask extends SetVedioWallPaperDownloadTask {

    public DownloadVedioTask(Activity activity, String name, String type, String url) {
        super(activity, false, name, type);
    }

    @Override
    File dir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return dir;
    }

    @Override
    void done(String path) {
        MediaScannerConnection.scanFile(activity, new String[]{path}, null, null);
        TToast.makeText(activity, "下载完成:" + path);
    }
}
