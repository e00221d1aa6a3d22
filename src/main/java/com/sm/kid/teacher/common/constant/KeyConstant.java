/*
 * Holds one fixed key string, KEY_ADV, whose value equals its name.
 */
package com.sm.kid.teacher.common.constant;

/**
 * description: 限定key值
 */
public class KeyConstant {
    public static final String KEY_ADV = "KEY_ADV";
}
