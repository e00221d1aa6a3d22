/*
 * Keeps at most one unread-badge entry per message-type string in a map that is also its own lock,
 * and announces every real change on the default EventBus. putBadgeMsg and removeBadgeMsg change
 * the map under the lock and post the red-point event only after releasing it, so subscriber code
 * never runs while the map is locked. Readers such as isHasClassMsgByClassId take the same lock,
 * so they see a consistent map.
 */
package com.sm.kid.teacher.factory;

import com.sm.kid.teacher.common.constant.EventBusConfig;
import com.sm.kid.teacher.common.constant.MsgBadgeConfig;
import com.sm.kid.teacher.common.model.BaseEventMsg;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 未读红点：每种消息类型（见 MsgBadgeConfig）保存一条，后来的替换先前的。
 * 每次变化都发出红点事件（EventBusConfig.RED_POINT），让界面刷新红点。
 */
public class MsgBadgeSingleton {

    /**
     * Created lazily on the first getInstance; the synchronized method makes sure it is created
     * only once across threads.
     */
    private static MsgBadgeSingleton mInstance;

    /**
     * Keyed by message type and used as the lock for every read and write.
     */
    private final Map<String, BadgeMsgEntity> mBadgeMsgs = new HashMap<String, BadgeMsgEntity>();

    public static synchronized MsgBadgeSingleton getInstance() {
        if (mInstance == null) {
            mInstance = new MsgBadgeSingleton();
        }
        return mInstance;
    }

    /**
     * Replaces any existing entry for msgType and posts the event every time, even when the same
     * entity is put again.
     */
    public void putBadgeMsg(String msgType, BadgeMsgEntity model) {
        synchronized (mBadgeMsgs) {
            mBadgeMsgs.put(msgType, model);
        }
        postRedPoint();
    }

    public boolean containBadgeMsg(String msgType) {
        synchronized (mBadgeMsgs) {
            return mBadgeMsgs.containsKey(msgType);
        }
    }

    public void removeBadgeMsg(String msgType) {
        synchronized (mBadgeMsgs) {
            // remove returns null when nothing was stored for the key, so removing an absent type
            // posts nothing.
            if (mBadgeMsgs.remove(msgType) == null) {
                return;
            }
        }
        postRedPoint();
    }

    /**
     * 该班级是否有未读的班级消息（班级圈或班级相册）
     */
    public boolean isHasClassMsgByClassId(long classId) {
        synchronized (mBadgeMsgs) {
            // Linear scan over all entries; null values are skipped.
            for (BadgeMsgEntity e : mBadgeMsgs.values()) {
                if (e != null && e.getClassId() == classId
                        && (MsgBadgeConfig.MSG_CLASS_CIRCLE.equals(e.getMsgType())
                        || MsgBadgeConfig.MSG_CLASS_PHOTO.equals(e.getMsgType()))) {
                    return true;
                }
            }
            return false;
        }
    }

    private void postRedPoint() {
        BaseEventMsg msg = new BaseEventMsg();
        msg.setMsgId(EventBusConfig.RED_POINT);
        EventBus.getDefault().post(msg);
    }
}
