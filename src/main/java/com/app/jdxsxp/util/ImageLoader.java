/*
 * Thin wrappers over Glide that load a URL into an ImageView. Each one skips the request when the
 * URL is empty or the context or view is null. Each caches both source and transformed images on
 * disk and keeps the memory cache on. The variants differ only in a placeholder, rounded corners
 * or a circular transform applied before display.
 */
package com.app.jdxsxp.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * 加载图片工具类
 */
public class ImageLoader {

    /**
     * mDefaultPicTemp is a drawable resource id shown until the image arrives. Glide ties the
     * request to mContext, so an Activity context cancels it when that activity is destroyed.
     */
    public static void LoaderNet(Context mContext, int mDefaultPicTemp, String url, ImageView imageView) {  // 网络图片
        if (!TextUtils.isEmpty(url) && mContext != null && imageView != null && imageView.getContext() != null) {
            RequestBuilder<Drawable> mLoad = Glide.with(mContext).load(url)
                    .placeholder(mDefaultPicTemp);
            mLoad.skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    public static void LoaderRounde(Context mContext, String url, ImageView imageView) {  // 网络图片
        if (!TextUtils.isEmpty(url) && mContext != null && imageView != null && imageView.getContext() != null) {
            RequestBuilder<Drawable> mLoad = Glide.with(mContext).load(url);
            // RoundedCorners takes a radius in pixels, so 25 is not scaled for screen density.
            // Setting a transform also stops into() from adding the default crop or fit for the
            // view's scale type.
            mLoad.skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new RoundedCorners(25)).into(imageView);
        }
    }

    public static void LoaderNet(Context mContext, String url, ImageView imageView) {  // 网络图片
        if (!TextUtils.isEmpty(url) && mContext != null && imageView != null && imageView.getContext() != null) {
            RequestBuilder<Drawable> mLoad = Glide.with(mContext).load(url);
            mLoad.skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    /**
     * Issues the same request as the three-argument LoaderNet.
     */
    public static void LoaderNetn(Context mContext, String url, ImageView imageView) {  // 网络图片
        if (!TextUtils.isEmpty(url) && mContext != null && imageView != null && imageView.getContext() != null) {
            RequestBuilder<Drawable> mLoad = Glide.with(mContext).load(url);
            mLoad.skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    public static void LoaderCircleNetHead(Context mContext, String url, ImageView imageView) {  // 网络头像图片
        if (!TextUtils.isEmpty(url) && mContext != null && imageView != null && imageView.getContext() != null) {
            // The explicit transform replaces the scale-type default transformation that into()
            // would otherwise apply.
            RequestBuilder<Drawable> mLoad = Glide.with(mContext).load(url).transform(new GlideCircleTransform(mContext));
            mLoad.skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }
}
