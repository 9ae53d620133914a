/*
 * Wraps one private SharedPreferences file so that callers store and read typed values through two
 * methods. setParam picks the editor call from the runtime type of the value. getParam picks the
 * getter from the runtime type of the default. Writer and reader must use the same type for a key,
 * because the getter chosen depends only on the default's type.
 */
package com.soldatro.changshaofficelaborunion.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户信息和计步状态，全部存放在同一个SharedPreferences文件 "union_config" 中。
 * 保存和读取的类型由值（或默认值）的类型决定：String、Boolean、Integer、Float、Long。
 */
public class SharedPrefrencesUtils {

    /**
     * SharedPreferences文件名
     */
    public static final String FILE_NAME = "union_config";

    /**
     * Each call looks the file up again by name; MODE_PRIVATE keeps the file to this app.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，根据value的类型选择保存的方法。value为null时删除该键，之后读取返回默认值
     */
    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as its toString text, so it can be read back only as a
            // String; e.g. a Double 1.5 comes back as "1.5" when read with a String default.
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so an
        // immediate getParam already sees the new value.
        editor.apply();
    }

    /**
     * 读取数据，返回值的类型与默认值相同；默认值为null时返回保存的原值（没有则为null）
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getPreferences(context);
        if (defaultObject == null) {
            // With a null default, the raw stored object comes back with the type it was saved as,
            // or null when the key is absent.
            return sp.getAll().get(key);
        } else if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A default of any other type reads the key as a String, with the default's text as the
        // fallback; this matches how setParam stores unlisted types.
        return sp.getString(key, defaultObject.toString());
    }
}
