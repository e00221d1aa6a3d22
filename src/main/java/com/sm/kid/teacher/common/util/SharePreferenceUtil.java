/*
 * Reads and writes values in one private SharedPreferences file under plain keys: booleans and
 * strings directly, string maps as Gson JSON text, and serializable objects as Base64 text of
 * their Java serialization. All writes use apply, so later reads in the process see them at once
 * while the disk write happens in the background. Every kind of value shares one key space, so
 * reusing a key for a different kind overwrites it.
 */
package com.sm.kid.teacher.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.sm.kid.common.util.GsonUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * description: 本地保存的设置与数据（一个 SharedPreferences 文件）
 */
public class SharePreferenceUtil {

    private static final String PREFERENCE_NAME = "sm_kid_teacher";

    /**
     * Each call asks the context for the same named file, so every method here reads and writes
     * the same store.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanDataByKey(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void saveBooleanDataToSharePreference(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getStringDataByKe(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void saveStringDataToSharePreference(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * @return 保存过的字符串表；没有保存过或读不出时为 null
     */
    public static Map<String, String> getMapDataByKey(Context context, String key) {
        String json = getPreferences(context).getString(key, null);
        // A missing key and an empty string both read as null rather than as an empty map.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The TypeToken subclass carries the HashMap<String, String> type past erasure so Gson
            // builds the right map; malformed JSON lands in the catch.
            return GsonUtil.getGsonInstance().fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 整个表以 JSON 保存，覆盖该键原有的内容
     */
    public static void saveMapToSharePreference(Context context, String key, Map<String, String> map) {
        getPreferences(context).edit().putString(key, GsonUtil.getGsonInstance().toJson(map)).apply();
    }

    /**
     * 对象按 Java 序列化后以 Base64 保存（对象及其字段须可序列化）；null 删除该键；序列化失败时原有内容不变
     */
    public static void saveObject(Context context, String key, Object object) {
        if (object == null) {
            getPreferences(context).edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // NO_WRAP here must match the flag used in readObject; it keeps the text on one line
            // with no newlines.
            String text = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            getPreferences(context).edit().putString(key, text).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return saveObject 保存的对象；没有保存过或读不出（例如类已改变）时为 null
     */
    public static Object readObject(Context context, String key) {
        String text = getPreferences(context).getString(key, null);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // Reverses saveObject: Base64 decode, then Java deserialization; the caller casts the
            // result.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
