// Stand-in for the school's back end, which can't be had: child management, join requests and former classes.
package com.sm.kid.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Child management (ChildManage*Activity, ManageClassSelectorActivity, TeacherManageActivity): the
 * children of a class, without a class and graduated, their save, status change, class dispatch and
 * the SMS invite to a relative; the class-join requests (ReportChildApplyActivity); the teacher's
 * former classes and their children (HistoryClass*Activity).
 * A child's "status" is 0 in school, 1 graduated; a child without a class has classId 0 and keeps
 * its school in platformId. Its relatives are the "relatives" records with its childIdPlatform.
 */
public class ChildManageEndpoints {

    private final Store store;

    public ChildManageEndpoints(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("/kid4/school/class/countChildWithoutClass", rqt -> count(rqt, 0));
        routes.put("/kid4/school/class/countChildGraduated", rqt -> count(rqt, 1));
        routes.put("/kid4/school/class/listChildInClass", this::listInClass);
        routes.put("/kid4/school/class/listChildWithoutClass", rqt -> Reply.ok(childList(page(ofSchool(rqt, 0), rqt))));
        routes.put("/kid4/school/class/listChildGraduated", rqt -> Reply.ok(childList(page(ofSchool(rqt, 1), rqt))));
        routes.put("/kid4/school/class/saveChildPlatform", this::saveChild);
        routes.put("/kid4/school/class/alterChildStatus", this::alterStatus);
        routes.put("/kid4/school/class/smsUseApp", this::smsUseApp);
        routes.put("/kid4/school/class/childDispatch", this::dispatch);
        routes.put("/kid4/class/joinListByClass", this::joinList);
        routes.put("/kid4/class/joinAudit", this::joinAudit);
        routes.put("/kid4/school/teacher/historyClass", this::historyClasses);
        routes.put("/kid4/school/class/getHistoryChild", this::historyChildren);
    }

    /** CountSchoolBabyRqt{platformId} → CountSchoolBabyRsp: the school's children without a class (0) or graduated (1). */
    private Object count(JsonObject rqt, int status) {
        JsonObject rsp = Reply.ok();
        rsp.addProperty("data", ofSchool(rqt, status).size());
        return rsp;
    }

    /** ChildPlatformRqt{classId, page, pageSize} → ChildPlatformRsp: the page of the class's children. */
    private Object listInClass(JsonObject rqt) {
        List<JsonObject> children = new ArrayList<>();
        for (JsonObject child : store.list("children")) {
            if (Store.lng(child, "classId") != 0 && Store.lng(child, "classId") == Store.lng(rqt, "classId")) {
                children.add(child);
            }
        }
        return Reply.ok(childList(page(children, rqt)));
    }

    /** ChildModifyRqt: childIdPlatform 0 adds a child to the class, another id updates that child; → ChildModifyRsp. */
    private Object saveChild(JsonObject rqt) {
        JsonObject child;
        if (Store.lng(rqt, "childIdPlatform") == 0) {
            child = new JsonObject();
            child.add("classId", rqt.get("classId"));
            child.add("platformId", rqt.get("platformId"));
            child.addProperty("status", 0);
            child.addProperty("semesterDateStart", System.currentTimeMillis());
            store.insert("children", "childIdPlatform", child);
        } else {
            child = store.find("children", "childIdPlatform", Store.str(rqt, "childIdPlatform"));
            if (child == null) {
                return Reply.fail(1, "幼儿不存在");
            }
        }
        child.add("childName", rqt.get("childNamePlatform"));
        for (String field : new String[]{"gender", "birthday", "cardNo1", "cardNo2", "cardNo3", "cardNo4"}) {
            child.add(field, rqt.get(field));
        }
        // The relatives sent replace the child's; one already registered under the same mobile stays (with its id).
        String childId = Store.str(child, "childIdPlatform");
        List<JsonObject> kept = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            String mobile = Store.str(rqt, "mobile" + i);
            if (mobile == null || mobile.isEmpty()) {
                continue;
            }
            JsonObject relative = null;
            for (JsonObject r : relatives(childId)) {
                if (mobile.equals(Store.str(r, "mobile"))) {
                    relative = r;
                }
            }
            if (relative == null) {
                relative = new JsonObject();
                relative.addProperty("childIdPlatform", Store.lng(child, "childIdPlatform"));
                relative.addProperty("mobile", mobile);
                store.insert("relatives", "relativesId", relative);
            }
            relative.add("relationName", rqt.get("relationsName" + i));
            kept.add(relative);
        }
        for (JsonObject r : relatives(childId)) {
            if (!kept.contains(r)) {
                store.remove("relatives", "relativesId", Store.str(r, "relativesId"));
            }
        }
        return Reply.ok(childPlatform(child));
    }

    /**
     * ChildAlterStatus{childIdList "a,b", status}: 1 graduates the children, 2 takes them out of their
     * class, 0 brings them back to school (without a class).
     */
    private Object alterStatus(JsonObject rqt) {
        int status = (int) Store.lng(rqt, "status");
        for (JsonObject child : children(Store.str(rqt, "childIdList"))) {
            leaveClass(child);
            child.addProperty("status", status == 1 ? 1 : 0);
            if (status == 1) {
                child.addProperty("semesterDateEnd", System.currentTimeMillis());
            } else {
                child.remove("semesterDateEnd");
            }
        }
        return Reply.ok();
    }

    /** ChildManageSendMsgRqt: the SMS inviting a child's relative (appUserName, the mobile shown) to the app, kept in "smsInvites". */
    private Object smsUseApp(JsonObject rqt) {
        JsonObject sms = new JsonObject();
        for (String field : new String[]{"platformId", "platformName", "classId", "childIdPlatform", "appUserName"}) {
            sms.add(field, rqt.get(field));
        }
        sms.addProperty("sentTime", System.currentTimeMillis());
        store.insert("smsInvites", "smsId", sms);
        return Reply.ok();
    }

    /** ChildDispatch{classId, childIdList}: puts the children into the class (0: no class). */
    private Object dispatch(JsonObject rqt) {
        long classId = Store.lng(rqt, "classId");
        for (JsonObject child : children(Store.str(rqt, "childIdList"))) {
            leaveClass(child);
            child.addProperty("classId", classId);
            child.addProperty("semesterDateStart", System.currentTimeMillis());
        }
        return Reply.ok();
    }

    /** ReportChildApplyRqt{classId, page, pageSize} → ReportChildApplyRsp: the class's join requests, newest first. */
    private Object joinList(JsonObject rqt) {
        List<JsonObject> applies = new ArrayList<>();
        for (JsonObject apply : store.list("joinApplies")) {
            if (Store.lng(apply, "classId") == Store.lng(rqt, "classId")) {
                applies.add(apply);
            }
        }
        applies.sort((a, b) -> Long.compare(Store.lng(b, "applyTime"), Store.lng(a, "applyTime")));
        JsonArray data = new JsonArray();
        for (JsonObject apply : page(applies, rqt)) {
            JsonObject item = apply.deepCopy();
            item.remove("classId");
            data.add(item);
        }
        return Reply.ok(data);
    }

    /** ReportChildApplyAuditRqt{applyId, status (1 approved, 2 refused), auditDesc}. */
    private Object joinAudit(JsonObject rqt) {
        JsonObject apply = store.find("joinApplies", "applyId", Store.str(rqt, "applyId"));
        if (apply == null) {
            return Reply.fail(1, "申请不存在");
        }
        apply.add("status", rqt.get("status"));
        apply.add("auditDesc", rqt.get("auditDesc"));
        return Reply.ok();
    }

    /** HistoryClassRqt{teacherId} → HistoryClassRsp: the classes the teacher had before. */
    private Object historyClasses(JsonObject rqt) {
        JsonArray data = new JsonArray();
        for (JsonObject h : store.list("historyClasses")) {
            if (Store.lng(h, "teacherId") == Store.lng(rqt, "teacherId")) {
                JsonObject item = h.deepCopy();
                item.remove("teacherId");
                data.add(item);
            }
        }
        return Reply.ok(data);
    }

    /** HistoryChildRqt{classId, startTime, endTime} → HistoryChildRsp: the children the class had in that time. */
    private Object historyChildren(JsonObject rqt) {
        JsonArray data = new JsonArray();
        for (JsonObject h : store.list("historyChildren")) {
            if (Store.lng(h, "classId") == Store.lng(rqt, "classId")
                    && Store.lng(h, "startTime") <= Store.lng(rqt, "endTime")
                    && Store.lng(h, "endTime") >= Store.lng(rqt, "startTime")) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"childId", "childName", "headUrl"}) {
                    item.add(field, h.get(field));
                }
                data.add(item);
            }
        }
        return Reply.ok(data);
    }

    // ---- helpers ----

    /** The school's children without a class (status 0) or graduated (status 1). */
    private List<JsonObject> ofSchool(JsonObject rqt, int status) {
        List<JsonObject> children = new ArrayList<>();
        for (JsonObject child : store.list("children")) {
            if (Store.lng(child, "classId") == 0 && Store.lng(child, "status") == status
                    && Store.lng(child, "platformId") == Store.lng(rqt, "platformId")) {
                children.add(child);
            }
        }
        return children;
    }

    /** Takes the child out of its class; it keeps its school. */
    private void leaveClass(JsonObject child) {
        JsonObject clazz = store.find("classes", "classId", Store.str(child, "classId"));
        if (clazz != null) {
            child.add("platformId", clazz.get("platformId"));
        }
        child.addProperty("classId", 0);
    }

    /** The children of the ids joined with commas. */
    private List<JsonObject> children(String idList) {
        List<JsonObject> children = new ArrayList<>();
        for (String id : idList == null ? new String[0] : idList.split(",")) {
            JsonObject child = store.find("children", "childIdPlatform", id.trim());
            if (child != null) {
                children.add(child);
            }
        }
        return children;
    }

    private List<JsonObject> relatives(String childId) {
        List<JsonObject> relatives = new ArrayList<>();
        for (JsonObject r : store.list("relatives")) {
            if (childId.equals(Store.str(r, "childIdPlatform"))) {
                relatives.add(r);
            }
        }
        return relatives;
    }

    private JsonArray childList(List<JsonObject> children) {
        JsonArray data = new JsonArray();
        for (JsonObject child : children) {
            data.add(childPlatform(child));
        }
        return data;
    }

    /** The child as ChildPlatform: its class's name and its relatives as appUserList (BabyFollow). */
    private JsonObject childPlatform(JsonObject child) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"childIdPlatform", "childName", "gender", "birthday", "classId", "portraitUrl",
                "cardNo1", "cardNo2", "cardNo3", "cardNo4", "semesterDateStart", "semesterDateEnd"}) {
            item.add(field, child.get(field));
        }
        JsonObject clazz = store.find("classes", "classId", Store.str(child, "classId"));
        if (clazz != null) {
            item.add("className", clazz.get("className"));
        }
        JsonArray appUserList = new JsonArray();
        for (JsonObject r : relatives(Store.str(child, "childIdPlatform"))) {
            JsonObject follow = new JsonObject();
            follow.add("relativesId", r.get("relativesId"));
            follow.add("childIdPlatform", r.get("childIdPlatform"));
            follow.add("relationsName", r.get("relationName"));
            follow.add("relativesNickname", r.get("relativesName"));
            follow.add("portraitUrl", r.get("headImgUrl"));
            follow.add("mobile", r.get("mobile"));
            follow.add("lastTime", r.get("lastTime"));
            appUserList.add(follow);
        }
        item.add("appUserList", appUserList);
        return item;
    }

    /** The request's page (page from 0, pageSize) of the records. */
    private static List<JsonObject> page(List<JsonObject> records, JsonObject rqt) {
        long size = Store.lng(rqt, "pageSize");
        long from = Store.lng(rqt, "page") * size;
        if (size <= 0 || from >= records.size()) {
            return new ArrayList<>();
        }
        return records.subList((int) from, (int) Math.min(records.size(), from + size));
    }
}
