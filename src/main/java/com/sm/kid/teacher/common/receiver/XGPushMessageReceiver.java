/*
 * Handles push SDK callbacks. A tapped notification is forwarded as a sticky event. Shown
 * notifications and pass-through text messages that carry custom content go to parserTextMsg. That
 * method parses the custom content as JSON and, depending on msgType, either saves a MessageNS
 * record locally and posts an update event, or stores a badge entry in MsgBadgeSingleton keyed by
 * the type. Registration and tag callbacks do nothing.
 */
package com.sm.kid.teacher.common.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.factory.BadgeMsgEntity;
import com.sm.kid.teacher.factory.MsgBadgeSingleton;
import com.sm.kid.teacher.module.message.entity.MessageNS;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信鸽推送处理逻辑
 */
public class XGPushMessageReceiver extends XGPushBaseReceiver
{
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName)
    {
    }

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult result)
    {
        // A sticky post is also delivered to subscribers that register later, carrying the raw
        // custom content under message id 231.
        if (null != result && !TextUtils.isEmpty(result.getCustomContent()))
        {
            BaseEventMsg msgModel = new BaseEventMsg();
            msgModel.setMsgId(231);
            msgModel.setMsg(result.getCustomContent());

            EventBus.getDefault().postSticky(msgModel);
        }
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult result)
    {
        // Only pushes with custom content are parsed; plain notifications are ignored here.
        if (!TextUtils.isEmpty(result.getCustomContent()))
        {
            parserTextMsg(context, result.getTitle(), result.getContent(), result.getCustomContent());

        }
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result)
    {
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName)
    {
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage msg)
    {
        if (!TextUtils.isEmpty(msg.getCustomContent()))
        {
            parserTextMsg(context, msg.getTitle(), msg.getContent(), msg.getCustomContent());
        }
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode)
    {
    }

    /**
     * Every field is read with opt getters, so missing keys give 0 or an empty string instead of
     * throwing. Only malformed JSON raises JSONException, which is printed, and the push is
     * dropped.
     */
    private void parserTextMsg(Context context, String title, String content, String customContent)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(customContent);

            String msgType = jsonObject.optString("msgType");
            long platformId = jsonObject.optLong("platformId");
            long childIdPlatform = jsonObject.optLong("childIdPlatform");
            long createTime = jsonObject.optLong("createTime");
            long classId = jsonObject.optInt("classId");
            String userName = jsonObject.optString("userName");

            // These seven types go into the local message list. Any other type becomes a badge
            // entry instead, including an empty one when msgType is missing.
            if ("offduty".equals(msgType) || "care".equals(msgType)
                    || "medicine".equals(msgType) || "inform".equals(msgType) || "praise".equals(msgType)
                    || "reply".equals(msgType) || "teacherDuty".equals(msgType))
            {
                MessageNS msgNs = new MessageNS();
                // Each push gets a fresh UUID key, so two identical pushes get different keys.
                msgNs.setPrimaryKey(UUIDUtil.createUUID());
                msgNs.setMsgType(msgType);
                msgNs.setUserName(userName);
                msgNs.setPlatformId(platformId);
                msgNs.setChildIdPlatform(childIdPlatform);
                msgNs.setCreateTime(createTime);

                // Title and content are joined with a space, so title "Leave" and content
                // "approved" give "Leave approved". Empty content keeps the title alone.
                if (TextUtils.isEmpty(content))
                {
                    msgNs.setTitle(title);
                }
                else
                {
                    msgNs.setTitle(title + " " + content);
                }

                // Type-specific ids, dates and texts are copied according to msgType.
                if ("meal".equals(msgType))
                {
                    msgNs.setMealId(jsonObject.optLong("mealId"));
                    msgNs.setMealTime(jsonObject.optLong("mealTime"));
                }
                else if ("course".equals(msgType))
                {
                    msgNs.setCourseId(jsonObject.optLong("courseId"));
                    msgNs.setDateStart(jsonObject.optLong("dateStart"));
                }
                else if ("activity".equals(msgType))
                {
                    msgNs.setActivityId(jsonObject.optLong("activityId"));
                    msgNs.setActivityhtml(jsonObject.optString("activityhtml"));
                }
                else if ("inform".equals(msgType))
                {
                    msgNs.setInfoId(jsonObject.optLong("infoId"));
                    msgNs.setInfoHtml(jsonObject.optString("infoHtml"));
                }
                else if ("medicine".equals(msgType))
                {
                    msgNs.setMedicineId(jsonObject.optLong("medicineId"));
                    msgNs.setTakeDate(jsonObject.optLong("takeDate"));
                }
                else if ("offduty".equals(msgType))
                {
                    msgNs.setApplyId(jsonObject.optLong("applyId"));
                    msgNs.setOffDateStart(jsonObject.optLong("offDateStart"));
                    msgNs.setOffDateEnd(jsonObject.optLong("offDateEnd"));
                }
                else if ("care".equals(msgType))
                {
                    msgNs.setCareId(jsonObject.optLong("careId"));
                    msgNs.setCareDate(jsonObject.optLong("careDate"));
                }
                else if ("reply".equals(msgType) || "praise".equals(msgType))
                {
                    msgNs.setArticleId(jsonObject.optString("articleId"));
                    msgNs.setImageOriginalUrl(jsonObject.optString("imageOriginalUrl"));
                    msgNs.setImageThumbnailUrl(jsonObject.optString("imageThumbnailUrl"));
                    msgNs.setArticleContent(jsonObject.optString("articleContent"));
                    msgNs.setCommentContent(jsonObject.optString("commentContent"));
                    msgNs.setEditorName(jsonObject.optString("editorName"));
                    // The head image URL is read from the JSON key headUrl.
                    msgNs.setHeaderUrl(jsonObject.optString("headUrl"));
                }
                else if ("score".equals(msgType))
                {
                    msgNs.setScoreType(jsonObject.optInt("scoreType"));
                }

                // 保存在本地
                msgNs.save();

                // 通知消息更新
                BaseEventMsg eventMsg = new BaseEventMsg();
                // The event is posted only after save returns, so a subscriber that reloads on
                // event id 235 can find the new record.
                eventMsg.setMsgId(235);
                EventBus.getDefault().post(eventMsg);
            }
            else
            {
                // The badge entry starts with count 0 and is stored with msgType as its key.
                BadgeMsgEntity model = new BadgeMsgEntity();
                model.setMsgType(msgType);
                model.setClassId(classId);
                model.setCount(0);

                MsgBadgeSingleton.getInstance().putBadgeMsg(msgType, model);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
	
	
}
