/*
 * Application object set up before any screen. It stores itself and a FavoriteDao in static fields
 * for global access, prepares SharedPreUtils and applies the saved theme mode.
 */
package com.app.jdxsxp;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.app.jdxsxp.db.FavoriteDao;
import com.app.jdxsxp.util.SharedPreUtils;

public class MyApp extends Application {

    private static MyApp instance;
    private static FavoriteDao favoriteDao;

    public static MyApp getInstance() {
        return instance;
    }

    public static FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must run before the getInt read below.
        SharedPreUtils.init(this);
        favoriteDao = new FavoriteDao(this);
        // 主题：1 浅色，2 深色，0 跟随系统
        int model = SharedPreUtils.getInt("MODELKEY", 0);
        // Any stored value other than 1 or 2 also falls through to following the system.
        AppCompatDelegate.setDefaultNightMode(model == 1 ? AppCompatDelegate.MODE_NIGHT_NO
                : model == 2 ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }
}
