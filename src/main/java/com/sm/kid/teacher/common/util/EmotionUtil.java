/*
 * Scans text for bracketed tokens, looks each one up in FaceConfig's face map, and lays a square
 * image span over the characters of each token it knows. The text itself is never changed, so
 * copying or measuring it still sees the "[名称]" token.
 */
package com.sm.kid.teacher.common.util;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.teacher.common.constant.FaceConfig;
import com.sm.kid.teacher.common.ui.MainApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * description: 表情文字转图：文字里 FaceConfig 中有的 "[名称]" 显示成对应的表情图
 */
public class EmotionUtil {

    /**
     * Matches one or more characters that are neither bracket, inside one pair of brackets, so
     * "[[a1]]" matches only the inner "[a1]".
     */
    private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    /** 表情图显示的边长（dp） */
    private static final float FACE_SIZE_DP = 20f;

    /**
     * @return 原文字，其中认得的表情换成图；不认得的 "[...]" 保持文字；null 当作空文字
     */
    public static SpannableString String2SpannableString(String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = FACE_PATTERN.matcher(spannable);
        // The pixel size is converted once per call, before the loop, and reused for every image.
        int size = DensityUtil.dip2px(FACE_SIZE_DP);
        while (matcher.find()) {
            Integer resId = FaceConfig.getFaceMap().get(matcher.group());
            if (resId == null) {
                continue;
            }
            Drawable drawable = MainApp.getInstance().getResources().getDrawable(resId);
            // ImageSpan draws at the drawable's bounds; without them the image would have zero
            // size.
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
