// Stand-in for the school's back end, which can't be had: the endpoints of chat and the contact list.
package com.sm.kid.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The class groups of the chat list (ChatListActivity) and their members (MoreSettingActivity), the
 * muted groups saved as an online parameter (MoreSettingActivity), and the contact lists of teachers
 * and of the class's parents (ContactActivity, ContactFragment).
 */
public class ChatEndpoints {

    private final Store store;

    public ChatEndpoints(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("/kid4/huanXin/huanXinChatGroup/teacher", this::chatGroups);
        routes.put("/kid4/huanXin/huanXinChatGroupMembers", this::chatGroupMembers);
        routes.put("/kid4/app/param/upd", this::paramUpd);
        routes.put("/kid4/teacher/assist/listTeacherContactInfo", this::teacherContacts);
        routes.put("/kid4/teacher/assist/listChildContactInfo", this::childContacts);
    }

    /** ChatGroupRqt{platformId, classId} → ChatGroupResponse: the class's groups, as ChatUser of type 1. */
    private Object chatGroups(JsonObject rqt) {
        JsonArray data = new JsonArray();
        for (JsonObject group : store.list("chatGroups")) {
            if (Store.lng(group, "platformId") == Store.lng(rqt, "platformId")
                    && Store.lng(group, "classId") == Store.lng(rqt, "classId")) {
                JsonObject user = new JsonObject();
                user.add("id", group.get("groupId"));
                user.add("nickName", group.get("groupName"));
                user.add("headURL", group.get("headURL"));
                user.addProperty("type", 1);
                user.add("classId", group.get("classId"));
                data.add(user);
            }
        }
        return Reply.ok(data);
    }

    /**
     * ChatGroupRqt{platformId, classId} → ChatGroupResponse: the class group's members, the class's
     * teachers ("t" + user id) and the parents of its children ("r" + relative id), as ChatUser.
     */
    private Object chatGroupMembers(JsonObject rqt) {
        String classId = Store.str(rqt, "classId");
        JsonArray data = new JsonArray();
        for (JsonObject teacher : store.list("teachers")) {
            if (classId != null && classId.equals(Store.str(teacher, "classId"))) {
                JsonObject user = new JsonObject();
                user.addProperty("id", "t" + Store.lng(teacher, "userId"));
                user.add("nickName", teacher.get("nickName"));
                user.add("headURL", teacher.get("portraitUrl"));
                data.add(user);
            }
        }
        for (JsonObject relative : store.list("relatives")) {
            JsonObject child = store.find("children", "childIdPlatform", Store.str(relative, "childIdPlatform"));
            if (child != null && classId != null && classId.equals(Store.str(child, "classId"))) {
                JsonObject user = new JsonObject();
                user.addProperty("id", "r" + Store.lng(relative, "relativesId"));
                user.addProperty("nickName", Store.str(child, "childName") + "的" + Store.str(relative, "relationName"));
                user.add("headURL", relative.get("headImgUrl"));
                user.add("childIdPlatform", child.get("childIdPlatform"));
                data.add(user);
            }
        }
        return Reply.ok(data);
    }

    /** OnlineParamRqt{key, value} → OnlineParamRsp: stores the value under the key; data the stored value. */
    private Object paramUpd(JsonObject rqt) {
        String key = Store.str(rqt, "key");
        store.setParam(key, Store.str(rqt, "value"));
        JsonObject rsp = Reply.ok();
        rsp.addProperty("data", store.param(key));
        return rsp;
    }

    /** TeacherContactInfoParam{platformId} → TeacherContactInfoRsp: the school's teachers. */
    private Object teacherContacts(JsonObject rqt) {
        JsonArray data = new JsonArray();
        for (JsonObject teacher : store.list("teachers")) {
            if (Store.lng(teacher, "platformId") == Store.lng(rqt, "platformId")) {
                JsonObject info = new JsonObject();
                info.add("userId", teacher.get("userId"));
                info.add("realName", teacher.get("realName"));
                info.add("mobile", teacher.get("mobile"));
                info.add("portraitUrl", teacher.get("portraitUrl"));
                data.add(info);
            }
        }
        return Reply.ok(data);
    }

    /** GroupMemberParam{classId, platformId} → GroupMember: a GroupMemberItem per parent of a child of the class. */
    private Object childContacts(JsonObject rqt) {
        String classId = Store.str(rqt, "classId");
        JsonArray data = new JsonArray();
        for (JsonObject relative : store.list("relatives")) {
            JsonObject child = store.find("children", "childIdPlatform", Store.str(relative, "childIdPlatform"));
            if (child != null && classId != null && classId.equals(Store.str(child, "classId"))) {
                JsonObject item = new JsonObject();
                item.addProperty("childIdPlatform", Store.str(child, "childIdPlatform"));
                item.add("name", child.get("childName"));
                item.add("gender", child.get("gender"));
                item.add("headImgUrl", relative.get("headImgUrl"));
                item.add("relativesId", relative.get("relativesId"));
                item.addProperty("xmppId", Store.str(relative, "relativesId"));
                item.add("relativesName", relative.get("relativesName"));
                item.add("relationName", relative.get("relationName"));
                item.add("mobile", relative.get("mobile"));
                data.add(item);
            }
        }
        return Reply.ok(data);
    }
}
