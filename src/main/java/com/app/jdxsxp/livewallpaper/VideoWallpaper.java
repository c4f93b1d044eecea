/*
 * Live wallpaper service that loops one video from app storage, plus a helper that installs a
 * video as that source and opens the system picker. setToWallPaper copies the chosen file to
 * FILE_NAME in the files directory. Each VideoEngine then plays that same file on its surface,
 * pauses while hidden and releases its player when the surface goes away. The volume comes from
 * the is_silence preference.
 */
package com.app.jdxsxp.livewallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.app.jdxsxp.util.SharedPreUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 视频动态壁纸：循环播放保存的视频，is_silence 为 0 时静音
 */
public class VideoWallpaper extends WallpaperService {

    /**
     * Shared by the writer and the engine, so each new install overwrites the previous wallpaper
     * video.
     */
    public static final String FILE_NAME = "videowallpaper.mp4";

    /**
     * 播放页退出时会删掉下载的文件，所以先复制成壁纸自己的文件，再打开系统的动态壁纸设置
     */
    public void setToWallPaper(Context context, String localPath) {
        try {
            // Called on a plain instance, not a running service, so the copy uses the given
            // context's files directory, which is the same directory the engine reads. If the copy
            // fails, the picker still opens on whatever file was there before.
            SetVedioWallPaperDownloadTask.copy(new FileInputStream(localPath), new File(context.getFilesDir(), FILE_NAME));
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // Points the system picker at this service, so the user only has to confirm it.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, VideoWallpaper.class));
        context.startActivity(intent);
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {

        private MediaPlayer mediaPlayer;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // Each surface gets a fresh player, which onSurfaceDestroyed releases.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(holder.getSurface());
            try {
                mediaPlayer.setDataSource(new File(getFilesDir(), FILE_NAME).getAbsolutePath());
                mediaPlayer.setLooping(true);
                // A stored 0 gives volume 0.0 (muted); the default 1 gives full volume 1.0.
                float volume = SharedPreUtils.getInt("is_silence", 1);
                mediaPlayer.setVolume(volume, volume);
                // prepare blocks until the local file is ready, so start can follow immediately.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the player is released and nulled, so later visibility and
                // destroy callbacks skip it.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (mediaPlayer != null) {
                // Pauses while hidden and resumes from the same point when shown again.
                if (visible) {
                    mediaPlayer.start();
                } else {
                    mediaPlayer.pause();
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
