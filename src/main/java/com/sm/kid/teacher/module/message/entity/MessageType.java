/*
 * String constants naming message kinds. The values are case-sensitive: TEACHERDUTY uses
 * teacherDuty in mixed case while the rest are lower case, so matching must use the exact
 * spelling.
 */
package com.sm.kid.teacher.module.message.entity;

public class MessageType {
    public final static String COURSE = "course"; //课程
    public final static String MEDICINE = "medicine"; //吃药
    public final static String CARE = "care";         //关怀
    public final static String OFFDUTY = "offduty";   //放假
    public final static String PRAISE = "praise";    //点赞
    public final static String REPLY = "reply";      //回复
    public final static String INFORM = "inform";     //通知
    public final static String ACTIVITY = "activity";     //活动
    public final static String TEACHERDUTY = "teacherDuty";//值班
    public final static String SCORE = "score";     //评分
    public final static String MEAL = "meal";     //菜单
}
