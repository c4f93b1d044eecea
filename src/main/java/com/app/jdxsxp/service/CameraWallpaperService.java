/*
 * Live wallpaper that draws the camera preview behind the home screen. Each engine opens the
 * camera when it becomes visible and releases it when it is hidden or destroyed, so the camera is
 * held only while the wallpaper shows.
 */
package com.app.jdxsxp.service;

import android.hardware.Camera;
import android.service.wallpaper.WallpaperService;

/**
 * 透明壁纸：桌面背景显示后置摄像头的预览
 */
public class CameraWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new CameraEngine();
    }

    class CameraEngine extends Engine {
        private Camera camera;

        @Override
        public void onVisibilityChanged(boolean visible) {
            // The null check stops a second open when visibility is reported as true twice in a
            // row.
            if (visible && camera == null) {
                try {
                    camera = Camera.open();
                    // Rotates the preview 90 degrees to suit a portrait screen.
                    camera.setDisplayOrientation(90);
                    camera.setPreviewDisplay(getSurfaceHolder());
                    camera.startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!visible) {
                stopCamera();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            stopCamera();
        }

        private void stopCamera() {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }
}
