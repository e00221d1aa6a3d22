// Stand-in for the school's back end, which can't be had: the endpoints of the "more" screens.
package com.sm.kid.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The teacher's own things (module more): password, profile, points and the points mall's login,
 * sign-ins, collected photos and videos, collected courses and activities, the learning record and the orders.
 * The academy's records ("eduCollections", "eduWatchings", "eduOrders") belong to the academy
 * user; a request may name the teacher it was made for instead (refferId).
 */
public class MoreEndpoints {

    /** Points per VIP level: level n starts at (n - 1) * LEVEL_POINTS. */
    private static final int LEVEL_POINTS = 200;

    private final Store store;

    public MoreEndpoints(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("/kid4/teacher/updPasswd", this::updatePasswd);
        routes.put("/kid4/user/getUserInfo", this::getUserInfo);
        routes.put("/kid4/user/saveUserInfo", this::saveUserInfo);
        routes.put("/kid4/bonusPoint/summary", this::pointSummary);
        routes.put("/kid4/bonusPoint/login", this::pointMallLogin);
        routes.put("/kid4/user/signIdn", this::signIn);
        routes.put("/kid4/user/signIdn/summary", this::signInSummary);
        routes.put("/kid4/school/class/record/recordList", this::recordList);
        routes.put("/kid4/school/class/record/unMarkRecord", this::unMarkRecord);
        routes.put("/app/v1/usersAction/collection/*", rqt -> resourceList(rqt, "eduCollections", "collectDate", "collectTime"));
        routes.put("/app/v1/usersAction/learning/*", rqt -> resourceList(rqt, "eduWatchings", "watchDate", "lastWatchTime"));
        routes.put("/website/users/purchasing", this::orders);
        routes.put("/website/users/collection/activity", this::activityCollections);
        routes.put("/website/usersAction/collection/activity", this::uncollectActivity);
    }

    private JsonObject teacher(JsonObject rqt) {
        return store.find("teachers", "userId", Store.str(rqt, "userId"));
    }

    /** UpdatePasswdReq{teacherId, passwdOld, passwdNew (MD5), userNameOld, userNameNew}. */
    private Object updatePasswd(JsonObject rqt) {
        JsonObject teacher = store.find("teachers", "teacherId", Store.str(rqt, "teacherId"));
        if (teacher == null || !Store.str(teacher, "passwd").equals(Store.str(rqt, "passwdOld"))) {
            return Reply.fail(1, "旧密码错误");
        }
        String userNameNew = Store.str(rqt, "userNameNew");
        if (userNameNew != null) {
            if (!Store.str(teacher, "userName").equals(Store.str(rqt, "userNameOld"))) {
                return Reply.fail(1, "旧账号错误");
            }
            JsonObject other = store.find("teachers", "userName", userNameNew);
            if (other != null && other != teacher) {
                return Reply.fail(1, "该账号已被使用");
            }
            teacher.addProperty("userName", userNameNew);
        }
        teacher.add("passwd", rqt.get("passwdNew"));
        return Reply.ok();
    }

    /** UserPrivateInfoRes: the teacher's nickName, mobile and portraitUrl. */
    private Object getUserInfo(JsonObject rqt) {
        JsonObject teacher = teacher(rqt);
        JsonObject data = new JsonObject();
        for (String field : new String[]{"nickName", "mobile", "portraitUrl"}) {
            if (teacher != null && teacher.has(field)) {
                data.add(field, teacher.get(field));
            }
        }
        return Reply.ok(data);
    }

    /** UserPrivateInfo{nickName, mobile, portraitUrl}: stored on the teacher. */
    private Object saveUserInfo(JsonObject rqt) {
        JsonObject teacher = teacher(rqt);
        for (String field : new String[]{"nickName", "mobile", "portraitUrl"}) {
            if (rqt.has(field)) {
                teacher.add(field, rqt.get(field));
            }
        }
        return Reply.ok();
    }

    private long points(String userId) {
        return Store.lng(store.find("bonusPoints", "userId", userId), "validatePoint");
    }

    /** UserPoint: the points, the VIP level they reach, the points to the next level and the share of the other teachers with points who have fewer. */
    private Object pointSummary(JsonObject rqt) {
        String userId = Store.str(rqt, "userId");
        long points = points(userId);
        long level = points / LEVEL_POINTS + 1;
        int others = 0;
        int fewer = 0;
        for (JsonObject p : store.list("bonusPoints")) {
            if (!Store.str(p, "userId").equals(userId)) {
                others++;
                fewer += Store.lng(p, "validatePoint") < points ? 1 : 0;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("validatePoint", points);
        data.addProperty("vipLevel", level);
        data.addProperty("nextLevePoint", level * LEVEL_POINTS - points);
        data.addProperty("rank", others == 0 ? 0 : (double) fewer / others);
        return Reply.ok(data);
    }

    /** StringResponse: the points mall's auto-login address for the teacher and the points. */
    private Object pointMallLogin(JsonObject rqt) {
        String userId = Store.str(rqt, "userId");
        JsonObject rsp = Reply.ok();
        rsp.addProperty("data", "http://www.duiba.example/autoLogin/autologin?uid=" + userId + "&credits=" + points(userId));
        return rsp;
    }

    /** A sign-in of the teacher today (once a day). */
    private Object signIn(JsonObject rqt) {
        String userId = Store.str(rqt, "userId");
        long now = System.currentTimeMillis();
        for (JsonObject s : store.list("signIns")) {
            if (userId.equals(Store.str(s, "userId"))
                    && Instant.ofEpochMilli(Store.lng(s, "signTime")).atZone(ZoneId.systemDefault()).toLocalDate()
                    .equals(LocalDate.now())) {
                return Reply.fail(1, "今天已经签到过了");
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("userId", Long.parseLong(userId));
        s.addProperty("signTime", now);
        store.insert("signIns", "signId", s);
        return Reply.ok();
    }

    /** SignDetailRqt{starTime} → the times of the teacher's sign-ins from then on. */
    private Object signInSummary(JsonObject rqt) {
        JsonArray days = new JsonArray();
        for (JsonObject s : store.list("signIns")) {
            if (Store.str(rqt, "userId").equals(Store.str(s, "userId")) && Store.lng(s, "signTime") >= Store.lng(rqt, "starTime")) {
                days.add(Store.lng(s, "signTime"));
            }
        }
        return Reply.ok(days);
    }

    /** MediaCollectPullRqt{page, pageSize, recordType} → the teacher's collected photos ("P") or videos ("V"). */
    private Object recordList(JsonObject rqt) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : store.list("mediaCollections")) {
            if (Store.str(rqt, "userId").equals(Store.str(r, "userId")) && Store.str(rqt, "recordType").equals(Store.str(r, "recordType"))) {
                found.add(r);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : page(found, Store.lng(rqt, "page"), Store.lng(rqt, "pageSize"))) {
            JsonObject m = new JsonObject();
            m.add("recordId", r.get("recordId"));
            m.add("media", r.get("media"));
            list.add(m);
        }
        return Reply.ok(list);
    }

    /** MediaCollectDelRqt{recordIds (comma-separated)}: drops those of the teacher's collected records. */
    private Object unMarkRecord(JsonObject rqt) {
        List<String> ids = Arrays.asList(Store.str(rqt, "recordIds").split(","));
        for (JsonObject r : store.list("mediaCollections")) {
            if (ids.contains(Store.str(r, "recordId")) && Store.str(rqt, "userId").equals(Store.str(r, "userId"))) {
                store.remove("mediaCollections", "recordId", Store.str(r, "recordId"));
            }
        }
        return Reply.ok();
    }

    /** The academy user's id for the request's userId (the academy user's own, or the teacher's it was made for). */
    private String academyUserId(String userId) {
        JsonObject user = store.find("academyUsers", "userId", userId);
        if (user == null) {
            user = store.find("academyUsers", "refferId", userId);
        }
        return user == null ? userId : Store.str(user, "userId");
    }

    /**
     * …/{moduleId}/{userId}/{page}/{pageSize}: the user's records of the kind, newest first, each
     * as {resourse{resId, type, title, coverUrl, price}, the time under timeField}.
     */
    private Object resourceList(JsonObject rqt, String kind, String dateField, String timeField) {
        String[] p = Store.str(rqt, "_params").split("/");
        String userId = academyUserId(p[1]);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : store.list(kind)) {
            if (userId.equals(Store.str(r, "userId"))) {
                found.add(0, r);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : page(found, Long.parseLong(p[2]), Long.parseLong(p[3]))) {
            JsonObject res = store.find("eduResources", "resId", Store.str(r, "resId"));
            if (res == null) {
                continue;
            }
            JsonObject resourse = new JsonObject();
            resourse.add("resId", res.get("resId"));
            resourse.add("type", res.get("resType"));
            resourse.add("title", res.get("title"));
            resourse.add("coverUrl", res.get("coverImgUrl"));
            resourse.add("price", res.get("price"));
            JsonObject row = new JsonObject();
            row.add("resourse", resourse);
            row.add(timeField, r.get(dateField));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** BaseRequestWithPage{page, pageSize} → ActivityOfflineCollectIndexRsp{list}: the activities the user collected, newest first. */
    private Object activityCollections(JsonObject rqt) {
        String userId = academyUserId(Store.str(rqt, "userId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : store.list("eduCollections")) {
            JsonObject res = store.find("eduResources", "resId", Store.str(c, "resId"));
            if (userId.equals(Store.str(c, "userId")) && res != null && "activity".equals(Store.str(res, "resType"))) {
                found.add(0, res);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject res : page(found, Store.lng(rqt, "page"), Store.lng(rqt, "pageSize"))) {
            list.add(AcademyEndpoints.activity(res));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** ActivityOfflineCollectRqt{activityId}: the user no longer collects the activity. */
    private Object uncollectActivity(JsonObject rqt) {
        String userId = academyUserId(Store.str(rqt, "userId"));
        JsonObject found = null;
        for (JsonObject c : store.list("eduCollections")) {
            if (userId.equals(Store.str(c, "userId")) && Store.str(rqt, "activityId").equals(Store.str(c, "resId"))) {
                found = c;
            }
        }
        if (found != null) {
            store.remove("eduCollections", "collectionId", Store.str(found, "collectionId"));
        }
        return Reply.ok();
    }

    /** OrderRqt{page, pageSize} → OrderRsp: the user's orders, newest first. */
    private Object orders(JsonObject rqt) {
        String userId = academyUserId(Store.str(rqt, "userId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : store.list("eduOrders")) {
            if (userId.equals(Store.str(o, "userId"))) {
                found.add(0, o);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : page(found, Store.lng(rqt, "page"), Store.lng(rqt, "pageSize"))) {
            JsonObject order = o.deepCopy();
            JsonObject res = store.find("eduResources", "resId", Store.str(o, "courseId"));
            if (res != null) {
                order.add("courseType", res.get("courseType"));
                order.add("coverUrl", res.get("coverImgUrl"));
            }
            list.add(order);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** The page (from 0) of the records; pageSize 0 gives all. */
    private static List<JsonObject> page(List<JsonObject> records, long page, long pageSize) {
        if (pageSize <= 0) {
            return records;
        }
        int from = (int) Math.max(0, Math.min(records.size(), page * pageSize));
        return records.subList(from, (int) Math.min(records.size(), from + pageSize));
    }
}
