/*
 * Wraps the private preferences file share_data in static helpers, each of which fetches the
 * SharedPreferences from the context it is given. Writes go through the nested compat class, which
 * calls Editor.apply found by reflection and falls back to the blocking commit when it cannot. put
 * chooses the typed setter from the runtime class of the value, and get chooses the typed getter
 * from the runtime class of the default, so both must agree for a key.
 */
package com.app.jdxsxp.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreference封装类<br />
 * 支持5种数据类型:<br />
 * {@link Boolean},{@link Float},{@link Long},{@link Integer},{@link String}<br />
 */
public class SPUtil {

    public static final String FILE_NAME = "share_data";

    /**
     * 保存基本类型数据的方法，如果保存集合或者model，请用Gson()转成String类型，保存进去即可
     *
     * @param value   保存的值
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        //获取SharedPreferences.Editor对象，并且将数据写入
        SharedPreferences.Editor editor = sp.edit();
        //如果存入数据的key在SharedPreferences中已经存在则相当于对其进行修改
        if (value instanceof String)
            editor.putString(key, (String) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float)
            editor.putFloat(key, (Float) value);
        else if (value instanceof Long)
            editor.putLong(key, (Long) value);
            //如果全都不是上述的基本类型，就都转成String
        else if (value != null)
            editor.putString(key, value.toString());
        // Still applied when value was null and nothing was put, which leaves any existing entry
        // for the key unchanged.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 从SharedPreferences获取数据的方法，默认值类型不受支持时返回null
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default decides which getter runs. Reading a key stored as an int with a Long
        // default makes SharedPreferences throw ClassCastException. A null default, or one of
        // another type, returns null without reading.
        if (defaultObject instanceof String)
            return sp.getString(key, (String) defaultObject);
        else if (defaultObject instanceof Integer)
            return sp.getInt(key, (Integer) defaultObject);
        else if (defaultObject instanceof Boolean)
            return sp.getBoolean(key, (Boolean) defaultObject);
        else if (defaultObject instanceof Float)
            return sp.getFloat(key, (Float) defaultObject);
        else if (defaultObject instanceof Long)
            return sp.getLong(key, (Long) defaultObject);
        return null;
    }

    /**
     * 移除某个key值对应的值
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removing a missing key is a no-op.
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否存在
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // SharedPreferences forbids modifying the returned map; copy it before changing anything.
        return sp.getAll();
    }


    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class is first used; it is null only if Editor lacks
         * apply, which exists from API 9.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // apply updates the in-memory values at once, writes to disk in the background
                    // and returns no result.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // Reached when apply is absent or the reflective call failed; commit writes
            // synchronously on the calling thread, and its boolean result is dropped.
            editor.commit();
        }
    }

}
