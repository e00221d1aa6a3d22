/*
 * Reads the signed-in user's locally stored MessageNS rows through LitePal, filtered by message
 * type and by the user name taken from UserSingleton. Each query sorts by createtime descending
 * and then applies the limit, so the newest rows are the ones kept. If a query throws, the
 * exception is printed and the empty list created first is returned.
 */
package com.sm.kid.teacher.module.message.util;

import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.message.entity.MessageNS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MessageDBBLLUtil {

    /**
     * 封装获取某人的本地消息
     */
    public static List<MessageNS> querySpeak(int limit) {

        List<MessageNS> data = new ArrayList<MessageNS>();
        try {
            // Five notice types share this query; sorting newest first before the limit means a
            // limit of 20 keeps the 20 most recent of them.
            data = DataSupport.where("(msgtype = ? or msgtype = ? or msgtype = ? or msgtype = ?or msgtype = ?) and userName = ?","offduty","care","medicine","inform","teacherDuty",
                            UserSingleton.getInstance().getUserName())
                            .order("createtime desc").limit(limit).find(MessageNS.class);
            // Any limit above 1 returns the latest rows ordered oldest first.
            if(limit>1) {
                Collections.reverse(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * 封装获取到了赞的消息
     */
    public static List<MessageNS> queryPraise(int limit) {

        List<MessageNS> data = new ArrayList<MessageNS>();
        try {
            // Praise rows are returned newest first, with no reversal.
            data = DataSupport.where("(msgtype = ?) and userName = ?","praise",
                            UserSingleton.getInstance().getUserName())
                            .order("createtime desc").limit(limit).find(MessageNS.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * 封装获取到了评论的消息
     */
    public static List<MessageNS> queryComment(int limit) {

        List<MessageNS> data = new ArrayList<MessageNS>();

        try {
            // Reply rows come back newest first as well, unlike querySpeak with a limit above 1.
            data = DataSupport
                            .where("(msgtype = ?) and userName = ?","reply",
                                            UserSingleton.getInstance().getUserName())
                            .order("createtime desc").limit(limit).find(MessageNS.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


}
