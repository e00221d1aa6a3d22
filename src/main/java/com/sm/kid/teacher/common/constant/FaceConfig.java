/*
 * Maps each face code, written as a bracketed name in text, to its drawable. The map is built once
 * on first use and shared by every caller.
 */
package com.sm.kid.teacher.common.constant;

import com.sm.kid.teacher.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * description: 表情配置：文字里的表情写作 "[名称]"，每个表情对应一张图
 */
public class FaceConfig {

    private static Map<String, Integer> mFaceMap;

    /**
     * Keeps the insertion order, so keySet() and values() list the faces in the same order as the
     * picker pages show them (20 to a page).
     */
    public static synchronized Map<String, Integer> getFaceMap() {
        if (mFaceMap == null) {
            // Filled into a local map and published only when complete, so a caller never sees a
            // partly filled map; the synchronized getter keeps concurrent first calls from
            // building it twice.
            Map<String, Integer> map = new LinkedHashMap<String, Integer>();
            map.put("[微笑]", R.drawable.face_01);
            map.put("[撇嘴]", R.drawable.face_02);
            map.put("[色]", R.drawable.face_03);
            map.put("[发呆]", R.drawable.face_04);
            map.put("[得意]", R.drawable.face_05);
            map.put("[流泪]", R.drawable.face_06);
            map.put("[害羞]", R.drawable.face_07);
            map.put("[闭嘴]", R.drawable.face_08);
            map.put("[睡]", R.drawable.face_09);
            map.put("[大哭]", R.drawable.face_10);
            map.put("[尴尬]", R.drawable.face_11);
            map.put("[发怒]", R.drawable.face_12);
            map.put("[调皮]", R.drawable.face_13);
            map.put("[呲牙]", R.drawable.face_14);
            map.put("[惊讶]", R.drawable.face_15);
            map.put("[难过]", R.drawable.face_16);
            map.put("[酷]", R.drawable.face_17);
            map.put("[冷汗]", R.drawable.face_18);
            map.put("[抓狂]", R.drawable.face_19);
            map.put("[吐]", R.drawable.face_20);
            mFaceMap = map;
        }
        // Returns the shared instance itself, so a caller that changes it changes it for every
        // caller. Its twenty entries fill exactly one picker page.
        return mFaceMap;
    }
}
