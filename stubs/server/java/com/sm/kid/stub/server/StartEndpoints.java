// Stand-in for the school's back end, which can't be had: the endpoints the app calls on its start.
package com.sm.kid.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Login (LoginActivity, MainActivity.userLogin), the muted chat groups parameter, the academy
 * login, the XG push binding (XGBindService) and the chat account repair (MainActivity,
 * ChatListActivity).
 */
public class StartEndpoints {

    private final Store store;

    public StartEndpoints(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("/kid4/teacher/login", this::login);
        routes.put("/kid4/app/param/get", this::paramGet);
        routes.put("/app/v1/usersAction/login", this::academyLogin);
        routes.put("/kid4/user/bindPushService", this::bindPushService);
        routes.put("/kid4/huanxin/user/repair", rqt -> Reply.ok());
    }

    /** LoginRqt{userName, passwd (lower-case MD5)} → TeacherUserInfo with the token of the device's session. */
    private Object login(JsonObject rqt) {
        JsonObject teacher = store.find("teachers", "userName", Store.str(rqt, "userName"));
        String passwd = Store.str(rqt, "passwd");
        if (teacher == null || passwd == null || !passwd.equals(Store.str(teacher, "passwd"))) {
            return Reply.fail(1, "用户名或密码错误");
        }
        // A login from another device issues a new token, which ends the session on the first one.
        String deviceId = Store.str(rqt, "deviceId");
        if (!teacher.has("token") || !Objects.equals(deviceId, Store.str(teacher, "tokenDeviceId"))) {
            teacher.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            teacher.addProperty("tokenDeviceId", deviceId);
        }
        return Reply.ok(userInfo(teacher));
    }

    /** TeacherUserInfo.UserInfo: the teacher with the school, its class and the school's classes and teachers. */
    private JsonObject userInfo(JsonObject teacher) {
        JsonObject user = new JsonObject();
        for (String field : new String[]{"token", "userId", "userName", "nickName", "realName", "portraitUrl",
                "teacherId", "platformId", "classId", "appType", "chatStatus", "chat_pass", "vipLevel",
                "schoolBusStatus", "classCircleMode"}) {
            if (teacher.has(field)) {
                user.add(field, teacher.get(field));
            }
        }
        String platformId = Store.str(teacher, "platformId");
        JsonObject platform = store.find("platforms", "platformId", platformId);
        for (String field : new String[]{"platformName", "deptId", "deptName", "semesterDateStart", "semesterDateEnd"}) {
            if (platform != null && platform.has(field)) {
                user.add(field, platform.get(field));
            }
        }
        JsonObject clazz = store.find("classes", "classId", Store.str(teacher, "classId"));
        if (clazz != null) {
            user.add("className", clazz.get("className"));
            user.add("current_classId", clazz.get("classId"));
            user.add("current_className", clazz.get("className"));
        }
        user.addProperty("refferId", Store.lng(teacher, "userId"));

        JsonArray classInfos = new JsonArray();
        for (JsonObject c : store.list("classes")) {
            if (c.get("platformId").getAsString().equals(platformId)) {
                JsonObject info = new JsonObject();
                info.add("classId", c.get("classId"));
                info.add("className", c.get("className"));
                info.add("dispOrder", c.get("dispOrder"));
                int childQty = 0;
                for (JsonObject child : store.list("children")) {
                    if (child.get("classId").getAsString().equals(c.get("classId").getAsString())) {
                        childQty++;
                    }
                }
                info.addProperty("childQty", childQty);
                classInfos.add(info);
            }
        }
        user.add("classInfos", classInfos);

        JsonArray groupMembers = new JsonArray();
        for (JsonObject t : store.list("teachers")) {
            if (t.get("platformId").getAsString().equals(platformId)) {
                JsonObject member = new JsonObject();
                member.add("teacherId", t.get("teacherId"));
                member.add("teacherName", t.get("realName"));
                member.add("portaitUrl", t.get("portraitUrl"));
                JsonObject c = store.find("classes", "classId", Store.str(t, "classId"));
                if (c != null) {
                    member.add("className", c.get("className"));
                }
                groupMembers.add(member);
            }
        }
        user.add("groupMembers", groupMembers);
        return user;
    }

    /** OnlineParamRqt{key} → OnlineParamRsp, data the stored value (null when none is stored). */
    private Object paramGet(JsonObject rqt) {
        JsonObject rsp = Reply.ok();
        rsp.addProperty("data", store.param(Store.str(rqt, "key")));
        return rsp;
    }

    /** InnerLoginRqt{mobile, pass, realName, headPhotoUrl, refferId} → InnerLoginRsp: the teacher's academy user, made on the first login. */
    private Object academyLogin(JsonObject rqt) {
        JsonObject user = store.find("academyUsers", "refferId", Store.str(rqt, "refferId"));
        if (user == null) {
            user = new JsonObject();
            for (String field : new String[]{"refferId", "mobile", "pass", "realName", "headPhotoUrl"}) {
                if (rqt.has(field)) {
                    user.add(field, rqt.get(field));
                }
            }
            store.insert("academyUsers", "userId", user);
        }
        JsonObject data = user.deepCopy();
        data.remove("pass");
        return Reply.ok(data);
    }

    /** BindPushServicetReq: keeps the device's binding; an empty deviceToken drops it. */
    private Object bindPushService(JsonObject rqt) {
        String deviceId = Store.str(rqt, "deviceId");
        store.remove("pushBindings", "deviceId", deviceId);
        String deviceToken = Store.str(rqt, "deviceToken");
        if (deviceToken != null && !deviceToken.isEmpty()) {
            JsonObject binding = new JsonObject();
            for (String field : new String[]{"userId", "userName", "deviceId", "deviceToken", "deviceName", "osType", "osVersion"}) {
                if (rqt.has(field)) {
                    binding.add(field, rqt.get(field));
                }
            }
            store.insert("pushBindings", "bindingId", binding);
        }
        return Reply.ok();
    }
}
