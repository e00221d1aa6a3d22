/*
 * Static CDN domain and upload token strings used for file uploads.
 */
package com.sm.kid.teacher.common.constant;

public class QiNiuConfig {
    public static final String domain = "cdn.example";
    public static final String upToken = "QINIU_UPLOAD_TOKEN_PLACEHOLDER";
}
