/*
 * Short type strings naming badge categories: class forum, class photos, version updates and
 * system messages.
 */
package com.sm.kid.teacher.common.constant;

/**
 * description: 信息提醒配置类
 */
public class MsgBadgeConfig {
    public static final String MSG_CLASS_CIRCLE = "forum";
    public static final String MSG_CLASS_PHOTO = "cphoto";
    public static final String MSG_MORE_VERSION = "update";
    public static final String MSG_TYPE_SYSTEM = "system";
}
