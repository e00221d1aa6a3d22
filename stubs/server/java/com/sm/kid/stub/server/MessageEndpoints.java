// Stand-in for the school's back end, which can't be had: the endpoints of the message screens.
package com.sm.kid.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Notices (SchoolInformIndexActivity, SchoolInformDetailActivity, SchoolInformDetailReadActivity),
 * the day's leave, focus and medicine lists and their "got it" (the Message*Fragments and their
 * adapters), the attendance and health-check reports, the team's system messages
 * (MessageTeamActivity), the school buses (SchoolBusActivity, SchoolBusDetailActivity) and the
 * class list of the contacts (ContactActivity, for a school account). The day lists take the records of the request's day (msgDate, the
 * day's start, to 24 hours later); "viewBySelf" is whether the asking teacher said "知道了".
 */
public class MessageEndpoints {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Store store;

    public MessageEndpoints(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("/kid4/teacher/message/getPlatformInforms", this::informList);
        routes.put("/kid4/teacher/message/delPlatformInform", this::informDelete);
        routes.put("/kid4/teacher/message/getPlatformInformDetail", this::informDetail);
        routes.put("/kid4/school/index/listViewedPersion", rqt -> Reply.ok(viewers(notice(Store.str(rqt, "informId")))));
        routes.put("/kid4/school/index/alertChildInform", this::informAlert);
        routes.put("/kid4/teacher/message/listChildOffApply",
                rqt -> Reply.ok(dayList("childOffApplies", "offDateStart", "offDateEnd", rqt)));
        routes.put("/kid4/teacher/message/listChildCare", rqt -> Reply.ok(dayList("childCares", "careDate", "careDate", rqt)));
        routes.put("/kid4/teacher/message/listChildMedicineDelegate",
                rqt -> Reply.ok(dayList("childMedicineDelegates", "takeDate", "takeDate", rqt)));
        routes.put("/kid4/teacher/child/viewStatus", this::viewStatus);
        routes.put("/kid4/teacher/message/doneChildMedicineDelegate", this::medicineDone);
        routes.put("/kid4/teacher/class/listDutyInspectionClassWithGrade", rqt -> Reply.ok(reports(rqt)));
        routes.put("/kid4/teacher/message/getInspectionDailyClass", this::dailySum);
        routes.put("/kid4/teacher/message/getInspectionDailyPlatform", this::dailySum);
        routes.put("/kid4/system/inform", this::systemInforms);
        routes.put("/kid4/bus/listBusInfo", rqt -> Reply.ok(array(ofPlatform("buses", rqt))));
        routes.put("/kid4/bus/listChild", this::busChildren);
        routes.put("/kid4/bus/start", rqt -> busTrip(rqt, true));
        routes.put("/kid4/bus/end", rqt -> busTrip(rqt, false));
        routes.put("/kid4/bus/setChildStatus", this::busChildStatus);
        routes.put("/kid4/bus/savePos", this::busPosition);
        // The contacts' teachers and families come from ChatEndpoints; the class list is also
        // called by teaching's class screens, whose endpoints may add it too.
        routes.putIfAbsent("/kid4/teacher/class/listClass", this::classList);
    }

    // ---- notices ("notices", as savePlatformInform stores them: publicClass "101,102", createdTime) ----

    /** PlatformInformRqt → one group (the asked class and semester) with the page of its notices, newest first; [] past the last. */
    private Object informList(JsonObject rqt) {
        long classId = Store.lng(rqt, "classId");
        long dateStart = Store.lng(rqt, "dateStart");
        long dateEnd = Store.lng(rqt, "dateEnd");
        List<JsonObject> notices = new ArrayList<>();
        for (JsonObject n : store.list("notices")) {
            long published = Store.lng(n, "createdTime");
            if (Store.lng(n, "platformId") == Store.lng(rqt, "platformId")
                    && (classIds(n).isEmpty() || classIds(n).contains(String.valueOf(classId)))
                    && (dateEnd == 0 || (published >= dateStart && published <= dateEnd))) {
                notices.add(n);
            }
        }
        notices.sort((a, b) -> Long.compare(Store.lng(b, "createdTime"), Store.lng(a, "createdTime")));
        String teacherId = Store.str(rqt, "teacherId");
        JsonArray informList = new JsonArray();
        for (JsonObject n : page(notices, rqt)) {
            JsonObject inform = new JsonObject();
            inform.add("infoId", n.get("infoId"));
            inform.add("infoTitle", n.get("infoTitle"));
            inform.add("deptIds", n.get("deptIds"));
            inform.addProperty("datePublic", Store.lng(n, "createdTime"));
            inform.addProperty("browse", contains(n.getAsJsonArray("teacherViews"), teacherId) ? 1 : 0);
            informList.add(inform);
        }
        JsonArray data = new JsonArray();
        if (informList.size() > 0) {
            JsonObject group = new JsonObject();
            group.addProperty("classId", classId);
            JsonObject clazz = store.find("classes", "classId", String.valueOf(classId));
            group.add("className", clazz == null ? null : clazz.get("className"));
            group.addProperty("dateStart", dateStart);
            group.addProperty("dateEnd", dateEnd);
            group.add("informList", informList);
            data.add(group);
        }
        return Reply.ok(data);
    }

    /** PlatformInformDetailRqt{infoId} → removes the notice and its class feed entry. */
    private Object informDelete(JsonObject rqt) {
        String infoId = Store.str(rqt, "infoId");
        if (store.find("notices", "infoId", infoId) == null) {
            return Reply.fail(1, "通知不存在");
        }
        store.remove("notices", "infoId", infoId);
        for (JsonObject post : store.list("classCircles")) {
            String type = Store.str(post, "msgType");
            if (("classInform".equals(type) || "deptInform".equals(type)) && infoId.equals(Store.str(post, "msgId"))) {
                store.remove("classCircles", "articleId", Store.str(post, "articleId"));
            }
        }
        return Reply.ok();
    }

    /** PlatformInformDetailRqt{infoId, teacherId} → the content and reader counts; the teacher has now read it. */
    private Object informDetail(JsonObject rqt) {
        JsonObject notice = notice(Store.str(rqt, "infoId"));
        if (notice == null) {
            return Reply.fail(1, "通知不存在");
        }
        String teacherId = Store.str(rqt, "teacherId");
        notice.add("teacherViews", with(notice.getAsJsonArray("teacherViews"), rqt.get("teacherId")));
        int viewed = 0;
        JsonArray viewers = viewers(notice);
        for (JsonElement v : viewers) {
            if (Store.lng(v.getAsJsonObject(), "viewedTime") != 0) {
                viewed++;
            }
        }
        JsonObject teacher = store.find("teachers", "userId", Store.str(notice, "publicBy"));
        JsonObject data = new JsonObject();
        data.add("infoContent", notice.get("infoContent"));
        data.add("publicBy", teacher == null ? null : teacher.get("realName"));
        data.addProperty("viewedNumber", viewed);
        data.addProperty("unviewedNumber", viewers.size() - viewed);
        return Reply.ok(data);
    }

    /** The families of a class notice as InformViewer, one a child; viewedTime from the notice's childViews (0 = unread). */
    private JsonArray viewers(JsonObject notice) {
        JsonArray viewers = new JsonArray();
        if (notice == null) {
            return viewers;
        }
        List<String> classIds = classIds(notice);
        for (JsonObject child : store.list("children")) {
            if (!classIds.contains(Store.str(child, "classId"))) {
                continue;
            }
            String childId = Store.str(child, "childIdPlatform");
            JsonObject viewer = new JsonObject();
            viewer.add("childId", child.get("childIdPlatform"));
            viewer.add("childName", child.get("childName"));
            JsonObject relative = store.find("relatives", "childIdPlatform", childId);
            if (relative != null) {
                viewer.add("userName", relative.get("relativesName"));
                viewer.addProperty("relationName", "的" + Store.str(relative, "relationName"));
                viewer.add("portraitUrl", relative.get("headImgUrl"));
            }
            long viewedTime = 0;
            if (notice.has("childViews")) {
                for (JsonElement e : notice.getAsJsonArray("childViews")) {
                    if (childId.equals(Store.str(e.getAsJsonObject(), "childId"))) {
                        viewedTime = Store.lng(e.getAsJsonObject(), "viewedTime");
                    }
                }
            }
            viewer.addProperty("viewedTime", viewedTime);
            viewers.add(viewer);
        }
        return viewers;
    }

    /** PushMsg2FamilyRqt{informId, cl (child ids, "2001,2002")} → a reminder to those families ("informAlerts"). */
    private Object informAlert(JsonObject rqt) {
        if (notice(Store.str(rqt, "informId")) == null) {
            return Reply.fail(1, "通知不存在");
        }
        JsonObject alert = new JsonObject();
        alert.add("informId", rqt.get("informId"));
        alert.add("childIds", rqt.get("cl"));
        alert.addProperty("alertTime", System.currentTimeMillis());
        store.insert("informAlerts", "alertId", alert);
        return Reply.ok();
    }

    private JsonObject notice(String infoId) {
        return store.find("notices", "infoId", infoId);
    }

    private static List<String> classIds(JsonObject notice) {
        String classes = Store.str(notice, "publicClass");
        return classes == null || classes.isEmpty() ? new ArrayList<>() : Arrays.asList(classes.split(","));
    }

    // ---- the day's leave, focus and medicine ----

    /**
     * The records of the kind from the request's day (their from..to dates overlapping it), of the
     * class, or with classId 0 of every class of the school; with the class name and viewBySelf.
     */
    private JsonArray dayList(String kind, String fromField, String toField, JsonObject rqt) {
        long dayStart = Store.lng(rqt, "msgDate");
        JsonArray data = new JsonArray();
        for (JsonObject r : store.list(kind)) {
            JsonObject clazz = store.find("classes", "classId", Store.str(r, "classId"));
            boolean ofClass = Store.lng(rqt, "classId") == 0
                    ? clazz != null && Store.lng(clazz, "platformId") == Store.lng(rqt, "platformId")
                    : Store.lng(r, "classId") == Store.lng(rqt, "classId");
            if (ofClass && Store.lng(r, fromField) < dayStart + DAY && Store.lng(r, toField) >= dayStart) {
                JsonObject row = r.deepCopy();
                row.remove("viewedBy");
                row.add("className", clazz == null ? null : clazz.get("className"));
                row.addProperty("viewBySelf", contains(r.getAsJsonArray("viewedBy"), Store.str(rqt, "teacherId")) ? 1 : 0);
                data.add(row);
            }
        }
        return data;
    }

    /** LCDStatusChangeRqt{teacherId, viewType 0 leave (applyIds), 1 focus (childCares), 2 medicine (medicineIds)} → seen by the teacher. */
    private Object viewStatus(JsonObject rqt) {
        int viewType = (int) Store.lng(rqt, "viewType");
        String kind = viewType == 0 ? "childOffApplies" : viewType == 1 ? "childCares" : "childMedicineDelegates";
        String idField = viewType == 0 ? "applyId" : viewType == 1 ? "careId" : "medicineId";
        JsonArray ids = new JsonArray();
        if (viewType == 1 && rqt.has("childCares")) {
            for (JsonElement care : rqt.getAsJsonArray("childCares")) {
                ids.add(care.getAsJsonObject().get("careId"));
            }
        } else if (rqt.has(viewType == 0 ? "applyIds" : "medicineIds")) {
            ids = rqt.getAsJsonArray(viewType == 0 ? "applyIds" : "medicineIds");
        }
        for (JsonElement id : ids) {
            JsonObject r = store.find(kind, idField, id.getAsString());
            if (r != null) {
                r.add("viewedBy", with(r.getAsJsonArray("viewedBy"), rqt.get("teacherId")));
            }
        }
        return Reply.ok();
    }

    /** ChildMedicineDelegateRqt{medicineId, teacherId, takeSeq 1..3} → that dose given now, by the teacher. */
    private Object medicineDone(JsonObject rqt) {
        JsonObject r = store.find("childMedicineDelegates", "medicineId", Store.str(rqt, "medicineId"));
        if (r == null) {
            return Reply.fail(1, "委托服药不存在");
        }
        long seq = Store.lng(rqt, "takeSeq");
        r.add("doneBy" + seq, rqt.get("teacherId"));
        r.addProperty("doneTime" + seq, System.currentTimeMillis());
        return Reply.ok();
    }

    // ---- attendance and health-check reports, from the children, their card swipes ("dutyInspections") and the teachers' adjustments ("childDuties") ----

    /** InspectionDailyClass4DayRqt{platformId, msgDate} → the day's report of each class of the school; none for a day without any check. */
    private JsonArray reports(JsonObject rqt) {
        return array(dayReports(ofPlatform("classes", rqt), Store.lng(rqt, "msgDate")));
    }

    /** The classes' reports of the day, or none when no child of them was checked that day. */
    private List<JsonObject> dayReports(List<JsonObject> classes, long dayStart) {
        List<JsonObject> rows = new ArrayList<>();
        long checked = 0;
        for (JsonObject clazz : classes) {
            JsonObject row = report(clazz, dayStart);
            checked += Store.lng(row, "inspQty");
            rows.add(row);
        }
        return checked == 0 ? new ArrayList<>() : rows;
    }

    /**
     * InspectionDailyClass of the class for the day: a child comes in by a card swipe unless a
     * teacher's adjustment (dutyType 1 personal leave, 2 sick leave, 3 absent; 0 came) says
     * otherwise; a checked child is brought back (bringBack) or else watched when a symptom
     * (item1..6, itemOthers as item7) was found.
     */
    private JsonObject report(JsonObject clazz, long dayStart) {
        int total = 0, insp = 0, bringBack = 0, warning = 0, adjust = 0;
        int[] offs = new int[4];
        int[] items = new int[8];
        for (JsonObject child : store.list("children")) {
            if (Store.lng(child, "classId") != Store.lng(clazz, "classId")) {
                continue;
            }
            total++;
            List<JsonObject> swipes = new ArrayList<>();
            for (JsonObject swipe : store.list("dutyInspections")) {
                long t = Store.lng(swipe, "inDatetime");
                if (Store.lng(swipe, "childIdPlatform") == Store.lng(child, "childIdPlatform") && t >= dayStart && t < dayStart + DAY) {
                    swipes.add(swipe);
                }
            }
            long dutyType = swipes.isEmpty() ? 3 : 0;
            for (JsonObject duty : store.list("childDuties")) {
                long date = Store.lng(duty, "dutyDate");
                if (Store.lng(duty, "childId") == Store.lng(child, "childIdPlatform") && date >= dayStart && date < dayStart + DAY) {
                    dutyType = Store.lng(duty, "dutyType");
                }
            }
            offs[(int) dutyType]++;
            if (swipes.isEmpty()) {
                continue;
            }
            insp++;
            adjust += dutyType != 0 ? 1 : 0;
            boolean back = false, symptom = false;
            for (JsonObject swipe : swipes) {
                back |= Store.lng(swipe, "bringBack") > 0;
                for (int i = 1; i <= 6; i++) {
                    items[i] += Store.lng(swipe, "item" + i);
                    symptom |= Store.lng(swipe, "item" + i) > 0;
                }
                String others = Store.str(swipe, "itemOthers");
                if (others != null && !others.isEmpty()) {
                    items[7]++;
                    symptom = true;
                }
            }
            bringBack += back ? 1 : 0;
            warning += !back && symptom ? 1 : 0;
        }
        JsonObject row = new JsonObject();
        row.add("classId", clazz.get("classId"));
        row.add("className", clazz.get("className"));
        row.addProperty("gradeType", Store.lng(clazz, "gradeType"));
        row.addProperty("totalQty", total);
        row.addProperty("inspQty", insp);
        row.addProperty("bringBack", bringBack);
        row.addProperty("adjustQty", adjust);
        row.addProperty("offCaseQty", offs[1]);
        row.addProperty("offDiseaseQty", offs[2]);
        row.addProperty("offQty", offs[1] + offs[2]);
        row.addProperty("offUnknownQty", offs[3]);
        row.addProperty("dutyRatio", total == 0 ? 0 : offs[0] * 100f / total);
        row.addProperty("warning", warning);
        for (int i = 1; i <= 7; i++) {
            row.addProperty("item" + i, items[i]);
        }
        return row;
    }

    /**
     * PlatformDaily_ClassRqt{classId, msgDate} or PlatformDaily_PlatformRqt{platformId, msgDate} →
     * ChildInspectionDailySum: the day's report of the class, or the sum over the school's classes;
     * no data for a day without any check.
     */
    private Object dailySum(JsonObject rqt) {
        List<JsonObject> classes = new ArrayList<>();
        for (JsonObject clazz : store.list("classes")) {
            if (rqt.has("classId") ? Store.lng(clazz, "classId") == Store.lng(rqt, "classId")
                    : Store.lng(clazz, "platformId") == Store.lng(rqt, "platformId")) {
                classes.add(clazz);
            }
        }
        List<JsonObject> rows = dayReports(classes, Store.lng(rqt, "msgDate"));
        if (rows.isEmpty()) {
            return Reply.ok();
        }
        String[][] fields = {{"totalQty", "totalQty"}, {"inspQty", "inspQty"}, {"bringBack", "bringBack"},
                {"warning", "warning"}, {"adjustQty", "adjustQty"}, {"offUnknownQty", "offUnknown"},
                {"offDiseaseQty", "offDisease"}, {"offCaseQty", "offCase"}};
        JsonObject data = new JsonObject();
        long present = 0;
        for (String[] field : fields) {
            long sum = 0;
            for (JsonObject row : rows) {
                sum += Store.lng(row, field[0]);
            }
            data.addProperty(field[1], sum);
        }
        for (JsonObject row : rows) {
            present += Store.lng(row, "totalQty") - Store.lng(row, "offQty") - Store.lng(row, "offUnknownQty");
        }
        long total = Store.lng(data, "totalQty");
        data.addProperty("dutyRatio", total == 0 ? 0 : present * 100.0 / total);
        return Reply.ok(data);
    }

    // ---- the team's system messages ----

    /** SystemInfoRqt{page, pageSize, userType} → that page of the messages for the user type, newest first. */
    private Object systemInforms(JsonObject rqt) {
        List<JsonObject> informs = new ArrayList<>();
        for (JsonObject r : store.list("systemInforms")) {
            if (Store.lng(r, "userType") == Store.lng(rqt, "userType")) {
                informs.add(r);
            }
        }
        informs.sort((a, b) -> Long.compare(Store.lng(b, "creatTime"), Store.lng(a, "creatTime")));
        return Reply.ok(array(page(informs, rqt)));
    }

    // ---- school buses ("buses" by busBatch, "busChildren", "busPositions") ----

    /** SchoolBusChildListRqt{busBatch} → the bus's children with their status. */
    private Object busChildren(JsonObject rqt) {
        JsonArray data = new JsonArray();
        for (JsonObject c : store.list("busChildren")) {
            if (Store.str(rqt, "busBatch") != null && Store.str(rqt, "busBatch").equals(Store.str(c, "busBatch"))) {
                data.add(c);
            }
        }
        return Reply.ok(data);
    }

    /** SchoolBusOperateRqt{userName, busBatch, lat, lang} → the trip starts (the teacher follows the bus) or ends. */
    private Object busTrip(JsonObject rqt, boolean start) {
        JsonObject bus = store.find("buses", "busBatch", Store.str(rqt, "busBatch"));
        JsonObject teacher = store.find("teachers", "userName", Store.str(rqt, "userName"));
        if (bus == null || teacher == null) {
            return Reply.fail(1, "校车不存在");
        }
        long now = System.currentTimeMillis();
        if (start) {
            bus.addProperty("status", "1");
            bus.add("startBy", teacher.get("userId"));
            bus.addProperty("startTime", now);
            bus.add("userId", teacher.get("userId"));
            bus.add("name", teacher.get("realName"));
            bus.add("mobile", teacher.get("userName"));
        } else {
            bus.addProperty("status", "0");
            bus.add("endBy", teacher.get("userId"));
            bus.addProperty("endTime", now);
        }
        return busPosition(rqt);
    }

    /** SchoolBusChildInRqt{busBatch, childId, status} → the child's status on the bus. */
    private Object busChildStatus(JsonObject rqt) {
        for (JsonObject c : store.list("busChildren")) {
            if (Store.lng(c, "childId") == Store.lng(rqt, "childId")
                    && Store.str(c, "busBatch").equals(Store.str(rqt, "busBatch"))) {
                c.add("status", rqt.get("status"));
                return Reply.ok();
            }
        }
        return Reply.fail(1, "幼儿不在该校车上");
    }

    /** SchoolBusOperateRqt{busBatch, lat, lang} → a position of the bus. */
    private Object busPosition(JsonObject rqt) {
        JsonObject pos = new JsonObject();
        pos.add("busBatch", rqt.get("busBatch"));
        pos.add("lat", rqt.get("lat"));
        pos.add("lang", rqt.get("lang"));
        pos.addProperty("time", System.currentTimeMillis());
        store.insert("busPositions", "posId", pos);
        return Reply.ok();
    }

    // ---- contacts ----

    /** PlatformClassRqt{platformId} → the school's classes (PlatformClass) with their number of children. */
    private Object classList(JsonObject rqt) {
        JsonArray data = new JsonArray();
        for (JsonObject c : ofPlatform("classes", rqt)) {
            JsonObject clazz = c.deepCopy();
            int childQty = 0;
            for (JsonObject child : store.list("children")) {
                if (Store.lng(child, "classId") == Store.lng(c, "classId")) {
                    childQty++;
                }
            }
            clazz.addProperty("childQty", childQty);
            data.add(clazz);
        }
        return Reply.ok(data);
    }

    // ---- helpers ----

    private List<JsonObject> ofPlatform(String kind, JsonObject rqt) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject r : store.list(kind)) {
            if (Store.lng(r, "platformId") == Store.lng(rqt, "platformId")) {
                records.add(r);
            }
        }
        return records;
    }

    private static JsonArray array(List<JsonObject> records) {
        JsonArray data = new JsonArray();
        for (JsonObject r : records) {
            data.add(r);
        }
        return data;
    }

    /** The request's page (page from 0, pageSize) of the records. */
    private static List<JsonObject> page(List<JsonObject> records, JsonObject rqt) {
        int size = (int) Store.lng(rqt, "pageSize");
        int from = (int) Store.lng(rqt, "page") * size;
        return from >= records.size() ? new ArrayList<>() : records.subList(from, Math.min(records.size(), from + size));
    }

    /** A copy of the ids (none when null) with the id added unless it is there. */
    private static JsonArray with(JsonArray ids, JsonElement id) {
        JsonArray copy = ids == null ? new JsonArray() : ids.deepCopy();
        if (!contains(copy, id.getAsString())) {
            copy.add(id);
        }
        return copy;
    }

    private static boolean contains(JsonArray ids, String id) {
        if (ids == null || id == null) {
            return false;
        }
        for (JsonElement e : ids) {
            if (id.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }
}
