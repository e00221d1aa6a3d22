/*
 * Holds the logged-in user in one static field, loaded lazily from a private SharedPreferences
 * file where the user is stored as JSON through the shared Gson instance. Every method that
 * touches that field is synchronized on the class, so loading, replacing and saving don't
 * interleave. Callers that change fields on the returned object must call saveUserInfo afterwards,
 * or the change is lost on the next start. The relative-name lists are fixed constants.
 */
package com.sm.kid.teacher.factory;

import android.content.Context;
import android.content.SharedPreferences;

import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.teacher.common.ui.MainApp;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 当前登录的老师：保存在 SharedPreferences 中（Gson 转成 JSON），下次启动时读回
 */
public class UserSingleton {

    private static final String PREFS_NAME = "user_info";
    private static final String KEY_USER_INFO = "KEY_USER_INFO";

    /**
     * 亲属关系的选项
     */
    private static final List<String> RELATIVES_NAME = Arrays.asList("爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "其他");

    /**
     * 只能有一位的亲属关系
     */
    private static final List<String> ONLY_RELATIVES = Arrays.asList("爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆");

    /**
     * Null only before the first getInstance, or after setInstance(null).
     */
    private static TeacherUserInfo.UserInfo mInstance;

    /**
     * 返回当前用户，从不为 null：未登录时为空的 UserInfo
     */
    public static synchronized TeacherUserInfo.UserInfo getInstance() {
        if (mInstance == null) {
            SharedPreferences prefs = getPreferences();
            // If there is no application object yet, prefs is null and an empty user is cached, so
            // preferences are not read again until setInstance replaces it.
            String json = prefs == null ? null : prefs.getString(KEY_USER_INFO, null);
            if (json != null) {
                mInstance = GsonUtil.getGsonInstance().fromJson(json, TeacherUserInfo.UserInfo.class);
            }
            // Covers both a missing key and a parse that yields null.
            if (mInstance == null) {
                mInstance = new TeacherUserInfo.UserInfo();
            }
        }
        return mInstance;
    }

    /**
     * 替换当前用户并保存（退出登录时传入空的 UserInfo）
     */
    public static synchronized void setInstance(TeacherUserInfo.UserInfo userInfo) {
        mInstance = userInfo;
        saveUserInfo();
    }

    /**
     * 保存当前用户的修改
     */
    public static synchronized void saveUserInfo() {
        SharedPreferences prefs = getPreferences();
        if (prefs == null) {
            return;
        }
        if (mInstance == null) {
            // Passing null to setInstance removes the key; the next getInstance then builds a
            // fresh empty user. commit writes synchronously and its result is ignored.
            prefs.edit().remove(KEY_USER_INFO).commit();
        } else {
            prefs.edit().putString(KEY_USER_INFO, GsonUtil.getGsonInstance().toJson(mInstance)).commit();
        }
    }

    public static List<String> getRelativesName() {
        // The same fixed-size list is returned each time; Arrays.asList rejects add and remove.
        return RELATIVES_NAME;
    }

    public static List<String> getOnlyRelatives() {
        return ONLY_RELATIVES;
    }

    private static SharedPreferences getPreferences() {
        MainApp app = MainApp.getInstance();
        // Null when the application instance is not set, which makes loads fall back to an empty
        // user and makes saves do nothing.
        return app == null ? null : app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
