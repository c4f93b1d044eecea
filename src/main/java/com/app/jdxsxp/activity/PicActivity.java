/*
 * Full-screen image viewer for one address passed under "imgurl", normally through StartActivity.
 * Saving and setting as wallpaper each ask for confirmation first. They then load the full bitmap
 * with Glide and hand it to a callback. Sharing sends the address as plain text, not the image.
 */
package com.app.jdxsxp.activity;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.rings.util.DownloadManagerMusciUtil;
import com.app.jdxsxp.toutiaoad.TToast;
import com.app.jdxsxp.util.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;
import java.util.function.Consumer;

/**
 * 全屏看图：保存、设为壁纸、分享
 */
public class PicActivity extends AdBaseActivity implements View.OnClickListener {

    /**
     * Extra key shared by StartActivity and onCreate.
     */
    private static final String IMGURL = "imgurl";
    private String url;

    public static void StartActivity(Context context, String url) {
        Intent intent = new Intent(context, PicActivity.class);
        intent.putExtra(IMGURL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic);
        url = getIntent().getStringExtra(IMGURL);
        ImageLoader.LoaderNet(this, url, (ImageView) findViewById(R.id.pic_img));
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_save).setOnClickListener(this);
        findViewById(R.id.img_set).setOnClickListener(this);
        findViewById(R.id.img_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.img_save) {
            confirm(R.string.dialog_save, () -> loadBitmap(bitmap -> {
                // The success toast shows only when the gallery save returns true; a false result
                // stays silent.
                if (DownloadManagerMusciUtil.saveImageToGallery(this, bitmap)) {
                    TToast.makeText(this, getString(R.string.save_success));
                }
            }));
        } else if (id == R.id.img_set) {
            // Case-insensitive suffix test, so an address ending in "a.GIF" is refused with a
            // toast before any dialog opens.
            if (url.toLowerCase().endsWith(".gif")) {
                TToast.makeText(this, getString(R.string.gif_no_set));
                return;
            }
            confirm(R.string.dialog_setwap, () -> loadBitmap(bitmap -> {
                try {
                    // setBitmap can throw IOException, which is reported with a failure toast.
                    WallpaperManager.getInstance(this).setBitmap(bitmap);
                    TToast.makeText(this, "壁纸设置成功");
                } catch (IOException e) {
                    e.printStackTrace();
                    TToast.makeText(this, "壁纸设置失败");
                }
            }));
        } else if (id == R.id.img_share) {
            // Only the address text is shared, so the receiving app gets a link rather than image
            // data.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, url);
            startActivity(Intent.createChooser(intent, "分享图片"));
        }
    }

    /**
     * The action runs only on the positive button; cancel just closes the dialog.
     */
    private void confirm(int message, Runnable action) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> action.run())
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Glide.with(this) ties the request to this activity's lifecycle. done runs only on success; a
     * failure shows a toast instead.
     */
    private void loadBitmap(Consumer<Bitmap> done) {
        Glide.with(this).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                done.accept(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                TToast.makeText(PicActivity.this, "图片加载失败，请稍后重试");
            }

            // The bitmap is only passed to done and never kept here, so nothing is held to clear.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
