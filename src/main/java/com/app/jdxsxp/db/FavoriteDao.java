/*
 * Stores favorites in one SQLite table and finds them by the pair of content address and type.
 * Adding, checking and removing all go through that pair. Listing filters by type alone and
 * returns the newest rows first, by autoincrement id.
 */
package com.app.jdxsxp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏数据库，按内容地址和类型查找收藏
 */
public class FavoriteDao extends SQLiteOpenHelper {

    /**
     * Shared by isFavorited and removeFavorite; args supplies the values in the same order,
     * address then type.
     */
    private static final String WHERE = "contentUrl=? AND type=?";

    public FavoriteDao(Context context) {
        super(context, "favorite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorite (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, title TEXT, contentUrl TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String[] args(FavoriteItem item) {
        return new String[]{item.getContentUrl(), String.valueOf(item.getType())};
    }

    public boolean isFavorited(FavoriteItem item) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "favorite", WHERE, args(item)) > 0;
    }

    /**
     * Nothing stops the same pair being inserted twice; removeFavorite then deletes every matching
     * row.
     */
    public long addFavorite(FavoriteItem item) {
        ContentValues values = new ContentValues();
        values.put("type", item.getType());
        values.put("title", item.getTitle());
        values.put("contentUrl", item.getContentUrl());
        return getWritableDatabase().insert("favorite", null, values);
    }

    public int removeFavorite(FavoriteItem item) {
        // Returns the number of rows deleted, which is zero when the pair was not stored.
        return getWritableDatabase().delete("favorite", WHERE, args(item));
    }

    /**
     * 某类收藏，新的在前
     */
    public List<FavoriteItem> getFavorites(int type) {
        // Stays empty when no row has the type; the cursor is closed by the try-with-resources
        // block.
        List<FavoriteItem> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("favorite", new String[]{"title", "contentUrl"}, "type=?",
                new String[]{String.valueOf(type)}, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                FavoriteItem item = new FavoriteItem();
                item.setType(type);
                item.setTitle(cursor.getString(0));
                item.setContentUrl(cursor.getString(1));
                list.add(item);
            }
        }
        return list;
    }
}
