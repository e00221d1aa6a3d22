/*
 * Integer codes that identify event kinds passed between screens, grouped by feature; each
 * constant here has a distinct value. Most are fixed hexadecimal literals. The later academic and
 * album codes are chained from REFRESH_CHILD_ADJUST, so inserting one there shifts every code
 * after it.
 */
package com.sm.kid.teacher.common.constant;

/**
 * description: 事件配置
 */
public class EventBusConfig {
    /**
     * 开始计数
     */
    public static final int START_COUNT = 0x00ed;

    /**
     * 重新计数
     */
    public static final int RESTART_COUNT = 0x00ee;
    /**
     * Value 0x00ef, one above RESTART_COUNT in the counting and recording group.
     */
    public static final int DELETE_RECORD = 0x00ef;
    /**
     * 刷新录音
     */
    public static final int REFRESH_RECORD = 0x00ec;

    /**
     * 刷新考勤
     */
    public static final int REFRESH_ATTEND = 0x00f1;

    /**
     * 刷新校车信息
     */
    public static final int REFRESH_SCHOOL_BUS = 0x00f2;

    /**
     * 刷新WIFI设置
     */
    public static final int REFRESH_WIFI_SETTING = 0x00f3;


    /**
     * 第三方支付完成到播放页面
     */
    public static final int PAYMENT_FINISH_2_PLAY = 0x00f5;
    /**
     * 支付完成刷新服务号支付状态
     */
    public static final int PAYMENT_STATUS_CHANGE = 0x00f4;
    /**
     * 红点消息
     */
    public static final int RED_POINT = 0x00eb;


    /**
     * 推送消息到app
     */
    public static final int PUSH_4_FAMILY = 0x00ea;

    /**
     * Value 0x00e9, between PUSH_4_FAMILY and INFORM in the descending run of codes.
     */
    public static final int PUSH_4_STASTIC = 0x00e9;
    /**
     * 刷新公告、通知列表
     */
    public static final int INFORM = 0x00e8;
    /**
     * 消息推送，刷新消息列表
     */
    public static final int MSG_PUSH = 0x00e7;

    /**
     * 班圈页面刷新评论
     */
    public static final int REFRESH_CLASS_CIRCLE_INDEX_COMMENT = 0x00e3;


    /**
     * 刷新班圈主页和更多页面数据
     */
    public static final int REFRESH_CLASS_MORE_INDEX = 0x00e4;

    /**
     * 刷新班级相关数据
     */
    public static final int REFRESH_DATA_ABOUT_CLASS = 0x00e5;

    /**
     * 刷新本地数据
     */
    public static final int REFRESH_LOCAL_DATA = 0x0e25;

    /**
     * 刷新离线队列
     */
    public static final int REFRESH_UPLOAD_QUEUE = 0x0e24;

    /**
     * 刷新宝宝调整
     */
    public static final int REFRESH_CHILD_ADJUST = 0x0e26;

    ///////////////教务事件///////////////

    public static final  int  REFRESH_ATTEND_TRIP =REFRESH_CHILD_ADJUST+1;

    /**
     * The chained codes start at 0x0e27 for REFRESH_ATTEND_TRIP, so this one is 0x0e28.
     */
    public static final  int  REFRESH_ATTEND_GROUP =REFRESH_ATTEND_TRIP+1;

    /**************************班相册EVENT************************/
    public static final int REFRESH_ALBUM=REFRESH_ATTEND_GROUP+1;
    /**
     * Skips seven from REFRESH_ALBUM (0x0e29) and lands at 0x0e30, so codes 0x0e2a to 0x0e2f are
     * not assigned in this class.
     */
    public static final int REFRESH_ALBUM_MONTH_DELECT=REFRESH_ALBUM+7;
    public static final int REFRESH_ALBUM_MONTH_ADD=REFRESH_ALBUM_MONTH_DELECT+1;
    public static final int REFRESH_ALBUM_ADD=REFRESH_ALBUM_MONTH_ADD+1;
    public static final int REFRESH_ALBUM_DELECT=REFRESH_ALBUM_ADD+1;
    /**
     * Ends the album run at 0x0e34, which makes REFRESH_PERSON_ATTEND_DATA below 0x0e35.
     */
    public static final int REFRESH_ALBUM_REFLUSH=REFRESH_ALBUM_DELECT+1;



    //刷新个人考勤数据
    public static final int REFRESH_PERSON_ATTEND_DATA=REFRESH_ALBUM_REFLUSH+1;
}
