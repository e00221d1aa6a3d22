/*
 * Holds two string helpers. One trims a fixed number of trailing characters. The other maps
 * comma-separated class ids to names from the class list held by UserSingleton, and uses the first
 * helper to drop its trailing comma.
 */
package com.sm.kid.teacher.common.util;

import android.text.TextUtils;

import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;

import java.util.List;

/**
 * description: 字符串业务处理
 */
public class StringBLLUtil {

    /**
     * 去掉末尾的 count 个字符，例如 "7,9," 去掉 1 个得到 "7,9"；不够 count 个字符时得到空字符串，null 原样返回
     */
    public static String removeSuffix(String str, int count) {
        if (str == null) {
            return null;
        }
        if (str.length() <= count) {
            return "";
        }
        return str.substring(0, str.length() - count);
    }

    /**
     * 把逗号分隔的班级编号换成当前老师班级列表里的班级名称，用逗号连接，例如 "3,5" 得到 "大一班,大二班"。
     * 列表里找不到的编号跳过；编号为空或都找不到时为空字符串。
     */
    public static String classNamesQuery(String classIds) {
        if (TextUtils.isEmpty(classIds)) {
            return "";
        }
        List<PlatformClass> classInfos = UserSingleton.getInstance().getClassInfos();
        if (classInfos == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String id : classIds.split(",")) {
            // Trimming lets "3, 5" match as well as "3,5"; each id is compared with the text form
            // of the class id.
            String classId = id.trim();
            for (PlatformClass e : classInfos) {
                if (classId.equals(String.valueOf(e.getClassId()))) {
                    sb.append(e.getClassName()).append(",");
                    // The search stops at the first class with that id; an id listed twice in the
                    // input yields its name twice.
                    break;
                }
            }
        }
        // Every appended name ends with a comma, so exactly one trailing character is removed; an
        // empty builder stays empty.
        return removeSuffix(sb.toString(), 1);
    }
}
