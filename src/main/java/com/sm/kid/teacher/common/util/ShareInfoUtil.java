/*
 * Joins the non-empty title, text and link into one plain-text message and opens the system
 * chooser to send it; the title also goes as the subject.
 */
package com.sm.kid.teacher.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * description: 分享（系统分享面板，分享文字与链接）
 */
public class ShareInfoUtil {

    /**
     * 标题、说明、链接各占一行，空的省略；系统分享只带文字，图片地址不随分享发出
     *
     * @param title    标题
     * @param text     说明
     * @param imageUrl 配图地址（可为 null）
     * @param url      分享的链接
     */
    public static void shareInfo(Context context, String title, String text, String imageUrl, String url) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{title, text, url}) {
            if (!TextUtils.isEmpty(part)) {
                // A newline goes only between parts, so title "A", empty text and link "u" give
                // the message "A\nu".
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        Intent chooser = Intent.createChooser(intent, "分享到");
        // Starting an activity from a non-Activity context needs a new task; the flag is skipped
        // when an Activity is passed.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
