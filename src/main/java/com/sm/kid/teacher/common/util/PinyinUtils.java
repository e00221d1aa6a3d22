/*
 * Turns each Chinese character into its pinyin syllable in lower case and joins the syllables with
 * no separator, so a name reads as one continuous string; null gives null.
 */
package com.sm.kid.teacher.common.util;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * description: 汉字转拼音（排序、首字母检索用）
 */
public class PinyinUtils {

    /**
     * @return 汉字换成小写拼音，其他字符原样保留，例如 "张三a" 得到 "zhangsana"
     */
    public static String getPingYin(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (Pinyin.isChinese(c)) {
                sb.append(Pinyin.toPinyin(c).toLowerCase());
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
