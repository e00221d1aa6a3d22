// Stand-in for the school's back end, which can't be had: the endpoints of the start and the main screen's tabs.
package com.sm.kid.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The ads (AdvertisementUtil: launch ad, pop-up, banner), today's dashboard (StatisticFragment:
 * morning check summary, the day's leave, focus and medicine counts; its attendance calls are
 * TeacherDutyEndpoints') and the academy tab's first screen (EduFragment: root modules, hot words).
 * "Today" is the server's day.
 */
public class HomeEndpoints {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Store store;

    public HomeEndpoints(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("/kid4/system/advertisement", this::advertisement);
        routes.put("/kid4/school/class/inspSummary", this::inspSummary);
        routes.put("/kid4/teacher/class/indexOfClassDuty", this::indexOfClassDuty);
        routes.put("/website/v1/homepage/module/rootModuleList", this::rootModules);
        routes.put("/website/v1/homepage/hotword", this::hotWords);
    }

    /** AdvMediaRsp: the stored ads (AdvMediaModel{id, medias}) grouped by their place: beginAD, windowAD, bannerAD. */
    private Object advertisement(JsonObject rqt) {
        JsonObject data = new JsonObject();
        for (String place : new String[]{"beginAD", "windowAD", "bannerAD"}) {
            data.add(place, new JsonArray());
        }
        for (JsonObject ad : store.list("advertisements")) {
            JsonObject model = new JsonObject();
            model.add("id", ad.get("id"));
            model.add("medias", ad.get("medias"));
            data.getAsJsonArray(Store.str(ad, "place")).add(model);
        }
        return Reply.ok(data);
    }

    /**
     * InspSummaryRqt{platformId, classId (0: the whole school)} → the children and how many of them
     * have not come today: a teacher's adjustment of the day ("childDuties") other than 0 (normal),
     * or without one, no card swipe today ("dutyInspections").
     */
    private Object inspSummary(JsonObject rqt) {
        List<JsonObject> duties = today("childDuties", "dutyDate");
        List<JsonObject> swipes = today("dutyInspections", "inDatetime");
        int total = 0;
        int notCome = 0;
        for (JsonObject child : children(rqt)) {
            total++;
            JsonObject duty = ofChild(duties, "childId", child);
            if (duty != null ? Store.lng(duty, "dutyType") != 0 : ofChild(swipes, "childIdPlatform", child) == null) {
                notCome++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", total);
        data.addProperty("notCome_number", notCome);
        return Reply.ok(data);
    }

    /** MessageIndexRqt{platformId, classId, teacherId} → MessageIndex: today's leave requests, children under focus and medicine delegations of the class (0: the school). */
    private Object indexOfClassDuty(JsonObject rqt) {
        long today = startOfToday();
        int off = 0;
        for (JsonObject apply : store.list("childOffApplies")) {
            if (inScope(rqt, apply) && Store.lng(apply, "offDateStart") < today + DAY && Store.lng(apply, "offDateEnd") >= today) {
                off++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("duty_off", off);
        data.addProperty("caretotal", countToday(rqt, "childCares", "careDate"));
        data.addProperty("medicine", countToday(rqt, "childMedicineDelegates", "takeDate"));
        return Reply.ok(data);
    }

    /** EduIndexTabRsp: the academy's root modules (no parentId) {moduleId, moduleName, type}. */
    private Object rootModules(JsonObject rqt) {
        JsonArray data = new JsonArray();
        for (JsonObject module : store.list("eduModules")) {
            if (Store.lng(module, "parentId") == 0) {
                data.add(module);
            }
        }
        return Reply.ok(data);
    }

    /** HotWord: the stored hot words, as text. */
    private Object hotWords(JsonObject rqt) {
        JsonArray data = new JsonArray();
        for (JsonObject word : store.list("hotWords")) {
            data.add(word.get("word"));
        }
        return Reply.ok(data);
    }

    /** The children of the request's class, or of every class of its school when classId is 0. */
    private List<JsonObject> children(JsonObject rqt) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject child : store.list("children")) {
            if (inScope(rqt, child)) {
                found.add(child);
            }
        }
        return found;
    }

    /** The first of the records whose field holds the child's id, or null. */
    private static JsonObject ofChild(List<JsonObject> records, String field, JsonObject child) {
        for (JsonObject record : records) {
            if (Store.lng(record, field) == Store.lng(child, "childIdPlatform")) {
                return record;
            }
        }
        return null;
    }

    /** Whether the record belongs to the request's class (when classId is 0, to any class of its school). */
    private boolean inScope(JsonObject rqt, JsonObject record) {
        if (Store.lng(rqt, "classId") != 0) {
            return Store.lng(rqt, "classId") == Store.lng(record, "classId");
        }
        JsonObject clazz = store.find("classes", "classId", Store.str(record, "classId"));
        return clazz != null && Store.lng(clazz, "platformId") == Store.lng(rqt, "platformId");
    }

    private int countToday(JsonObject rqt, String kind, String dateField) {
        int count = 0;
        for (JsonObject record : today(kind, dateField)) {
            if (inScope(rqt, record)) {
                count++;
            }
        }
        return count;
    }

    /** The records of the kind whose date field falls on today. */
    private List<JsonObject> today(String kind, String dateField) {
        long today = startOfToday();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : store.list(kind)) {
            long date = Store.lng(record, dateField);
            if (date >= today && date < today + DAY) {
                found.add(record);
            }
        }
        return found;
    }

    private static long startOfToday() {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start.getTimeInMillis();
    }
}
