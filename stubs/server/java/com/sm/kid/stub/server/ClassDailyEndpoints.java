// Stand-in for the school's back end, which can't be had: a class's daily attendance and health, child evaluations and school activities.
package com.sm.kid.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Attendance and health (ChildAttendActivity, ChildAttendIMActivity, AttendenceIndexActivity,
 * ChildPickupActivity, DiseaseTrendActivity, DutyInspctMonthActivity) over the card swipes with
 * their morning checks ("dutyInspections") and the teachers' adjustments ("childDuties", one per
 * child and day); child evaluations (ChildEvaluate*Activity, EvaluationListActivity,
 * Evaluation*Activity, ChildIndexActivity) over "scores" (scoreType 0 week, 1 month, 2 semester)
 * and "evaluateTemplates"; school activities (Activity*Activity) over "schoolActivities", their
 * "activityApplicants" and "activityReplies" (replyType 2 a teacher's reply, 1 a like of parentId).
 */
public class ClassDailyEndpoints {

    private static final long DAY = 24L * 3600 * 1000;
    private static final long WEEK = 7 * DAY;
    private static final String[] DUTY_FIELDS = {"inDatetime", "inCardNo", "inPhotoUrl", "bodyTemp", "bringBack",
            "item1", "item2", "item3", "item4", "item5", "item6", "itemOthers", "careVoiceUrl"};
    private static final String[] SCORE_FIELDS = {"scoreId", "scoreType", "createdBy", "createdDate", "dateStart",
            "dateEnd", "monthName", "scoreDesc"};

    private final Store store;

    public ClassDailyEndpoints(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("/kid4/teacher/message/listClassChildDutyInsp", this::classDutyInsp);
        routes.put("/kid4/teacher/message/alterChildDutyStatus", this::alterDutyStatus);
        routes.put("/kid4/school/class/inspDetail", this::inspDetail);
        routes.put("/kid4/school/duty/getDutyInspection", this::dutyInspection);
        routes.put("/kid4/teacher/class/listDutyInspectionClassWeek", this::inspectionWeeks);
        routes.put("/kid4/teacher/class/listDutyInspectionClassMonth", this::inspectionMonth);

        routes.put("/kid4/teacher/class/listClassChild", this::classChildren);
        routes.put("/kid4/teacher/class/getScoreWeek", this::scoreWeek);
        routes.put("/kid4/teacher/class/getScoreMonth", this::scoreDesc);
        routes.put("/kid4/teacher/class/getScoreSemester", this::scoreDesc);
        routes.put("/kid4/teacher/class/saveScoreWeek", rqt -> saveScore(rqt, 0));
        routes.put("/kid4/teacher/class/saveScoreMonth", rqt -> saveScore(rqt, 1));
        routes.put("/kid4/teacher/class/saveScoreSemester", rqt -> saveScore(rqt, 2));
        routes.put("/kid4/teacher/class/delScoreWeek", this::deleteScore);
        routes.put("/kid4/teacher/class/delScoreMonth", this::deleteScore);
        routes.put("/kid4/teacher/class/delScoreSemester", this::deleteScore);
        routes.put("/kid4/teacher/class/listDescTemplate", this::templates);
        routes.put("/kid4/school/class/listScoreInfo", this::childScores);
        routes.put("/kid4/school/class/history/scoreInfo", this::childScores);

        routes.put("/kid4/school/class/activity/allActivityTeacher", this::activities);
        routes.put("/kid4/school/class/activity/activityDetailTeacher", this::activityDetail);
        routes.put("/kid4/school/class/activity/getapplicants", this::applicants);
        routes.put("/kid4/school/class/activity/getReplyList", this::replies);
        routes.put("/kid4/school/class/activity/saveReplyForTeacher", this::saveReply);
        routes.put("/kid4/school/class/activity/deleteReply", this::deleteReply);
    }

    // ---- attendance and health ----

    /** ChildAttendReq{classId, msgDate} → each child of the class with that day's attendance and morning check (ChildDutyInsp). */
    private Object classDutyInsp(JsonObject rqt) {
        long day = Store.lng(rqt, "msgDate");
        JsonArray data = new JsonArray();
        for (JsonObject child : classChildren(Store.lng(rqt, "classId"))) {
            JsonObject row = new JsonObject();
            long childId = Store.lng(child, "childIdPlatform");
            row.addProperty("dutyDate", day);
            row.addProperty("childId", childId);
            row.add("childName", child.get("childName"));
            row.addProperty("dutyType", dutyType(childId, day));
            row.addProperty("inspType", inspType(swipes(childId, day, day + DAY)));
            row.addProperty("schoolBusType", Store.lng(child, "schoolBusType"));
            data.add(row);
        }
        return Reply.ok(data);
    }

    /** AlterChildDutyStatus{classId, teacherId, msgDate, cl[{childId, dutyType}]} → each child's attendance of the day set to its new type. */
    private Object alterDutyStatus(JsonObject rqt) {
        long day = Store.lng(rqt, "msgDate");
        JsonElement cl = rqt.get("cl");
        if (cl != null && cl.isJsonArray()) {
            for (JsonElement e : cl.getAsJsonArray()) {
                JsonObject change = e.getAsJsonObject();
                long childId = Store.lng(change, "childId");
                JsonObject duty = duty(childId, day);
                if (duty == null) {
                    duty = new JsonObject();
                    duty.addProperty("childId", childId);
                    duty.add("classId", rqt.get("classId"));
                    duty.addProperty("dutyDate", day);
                    store.insert("childDuties", "dutyId", duty);
                }
                duty.add("dutyType", change.get("dutyType"));
                duty.add("teacherId", rqt.get("teacherId"));
            }
        }
        return Reply.ok();
    }

    /** ChildStatusIMRqt{classId} → each child of the class with today's status (ChildStatusIM: 0 in school, 1 not come, 2 on leave). */
    private Object inspDetail(JsonObject rqt) {
        long today = startOfDay(System.currentTimeMillis());
        JsonArray data = new JsonArray();
        for (JsonObject child : classChildren(Store.lng(rqt, "classId"))) {
            JsonObject row = new JsonObject();
            row.add("childName", child.get("childName"));
            long dutyType = dutyType(Store.lng(child, "childIdPlatform"), today);
            row.addProperty("status", dutyType == 0 ? 0 : dutyType == 3 ? 1 : 2);
            data.add(row);
        }
        return Reply.ok(data);
    }

    /** AttendenceRecordlRqt{childIdPlatform, dateStart, dateEnd (0 = the day of dateStart)} → the child's card swipes (InspectionDaily), oldest first. */
    private Object dutyInspection(JsonObject rqt) {
        long start = Store.lng(rqt, "dateStart");
        long end = Store.lng(rqt, "dateEnd");
        JsonArray data = new JsonArray();
        for (JsonObject swipe : swipes(Store.lng(rqt, "childIdPlatform"), start, end == 0 ? start + DAY : end + 1)) {
            data.add(copy(swipe, DUTY_FIELDS));
        }
        return Reply.ok(data);
    }

    /** InspectionDailyClass4WeekRqt{platformId, inspDateStart, inspDateEnd} → one row of symptom counts per week from the start's week to the end's. */
    private Object inspectionWeeks(JsonObject rqt) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startOfDay(Store.lng(rqt, "inspDateStart")));
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        long end = Store.lng(rqt, "inspDateEnd");
        JsonArray data = new JsonArray();
        for (long week = c.getTimeInMillis(); week <= end; week += WEEK) {
            JsonObject row = new JsonObject();
            row.addProperty("classId", 0);
            addSymptoms(row, platformSwipes(Store.lng(rqt, "platformId"), 0, week, week + WEEK));
            data.add(row);
        }
        return Reply.ok(data);
    }

    /** InspectionDailyClass4DayRqt{platformId, msgDate} → one row per class for msgDate's month: children, checks, brought back, symptoms. */
    private Object inspectionMonth(JsonObject rqt) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startOfDay(Store.lng(rqt, "msgDate")));
        c.set(Calendar.DAY_OF_MONTH, 1);
        long start = c.getTimeInMillis();
        c.add(Calendar.MONTH, 1);
        long end = c.getTimeInMillis();
        long platformId = Store.lng(rqt, "platformId");
        JsonArray data = new JsonArray();
        for (JsonObject clazz : store.list("classes")) {
            if (Store.lng(clazz, "platformId") != platformId) {
                continue;
            }
            List<JsonObject> swipes = platformSwipes(platformId, Store.lng(clazz, "classId"), start, end);
            JsonObject row = new JsonObject();
            row.add("classId", clazz.get("classId"));
            row.add("className", clazz.get("className"));
            row.addProperty("totalQty", classChildren(Store.lng(clazz, "classId")).size());
            row.addProperty("inspQty", swipes.size());
            int bringBack = 0;
            for (JsonObject swipe : swipes) {
                bringBack += Store.lng(swipe, "bringBack") > 0 ? 1 : 0;
            }
            row.addProperty("bringBack", bringBack);
            addSymptoms(row, swipes);
            data.add(row);
        }
        return Reply.ok(data);
    }

    private List<JsonObject> classChildren(long classId) {
        List<JsonObject> children = new ArrayList<>();
        for (JsonObject child : store.list("children")) {
            if (Store.lng(child, "classId") == classId) {
                children.add(child);
            }
        }
        return children;
    }

    /** The teacher's adjustment of the child's day, or null. */
    private JsonObject duty(long childId, long day) {
        for (JsonObject duty : store.list("childDuties")) {
            if (Store.lng(duty, "childId") == childId && startOfDay(Store.lng(duty, "dutyDate")) == startOfDay(day)) {
                return duty;
            }
        }
        return null;
    }

    /** 0 normal (came in), 1 personal leave, 2 sick leave, 3 absent: the teacher's adjustment, else whether the child swiped in. */
    private long dutyType(long childId, long day) {
        JsonObject duty = duty(childId, day);
        if (duty != null) {
            return Store.lng(duty, "dutyType");
        }
        return swipes(childId, day, day + DAY).isEmpty() ? 3 : 0;
    }

    /** 0 normal, 1 to be watched (a symptom), 2 brought back by the parent, 3 not checked. */
    private static int inspType(List<JsonObject> swipes) {
        if (swipes.isEmpty()) {
            return 3;
        }
        int type = 0;
        for (JsonObject swipe : swipes) {
            if (Store.lng(swipe, "bringBack") > 0) {
                return 2;
            }
            if (hasSymptom(swipe)) {
                type = 1;
            }
        }
        return type;
    }

    private static boolean hasSymptom(JsonObject swipe) {
        for (int i = 1; i <= 6; i++) {
            if (Store.lng(swipe, "item" + i) > 0) {
                return true;
            }
        }
        String others = Store.str(swipe, "itemOthers");
        return others != null && !others.isEmpty();
    }

    /** item1..item6 summed, item7 the checks with other symptoms. */
    private static void addSymptoms(JsonObject row, List<JsonObject> swipes) {
        for (int i = 1; i <= 6; i++) {
            long sum = 0;
            for (JsonObject swipe : swipes) {
                sum += Store.lng(swipe, "item" + i);
            }
            row.addProperty("item" + i, sum);
        }
        int others = 0;
        for (JsonObject swipe : swipes) {
            String s = Store.str(swipe, "itemOthers");
            others += s != null && !s.isEmpty() ? 1 : 0;
        }
        row.addProperty("item7", others);
    }

    /** The child's swipes in [start, end), oldest first. */
    private List<JsonObject> swipes(long childId, long start, long end) {
        List<JsonObject> swipes = new ArrayList<>();
        for (JsonObject swipe : store.list("dutyInspections")) {
            long t = Store.lng(swipe, "inDatetime");
            if (Store.lng(swipe, "childIdPlatform") == childId && t >= start && t < end) {
                swipes.add(swipe);
            }
        }
        swipes.sort(Comparator.comparingLong(s -> Store.lng(s, "inDatetime")));
        return swipes;
    }

    /** The platform's swipes (of one class, or all when classId is 0) in [start, end). */
    private List<JsonObject> platformSwipes(long platformId, long classId, long start, long end) {
        List<JsonObject> swipes = new ArrayList<>();
        for (JsonObject swipe : store.list("dutyInspections")) {
            long t = Store.lng(swipe, "inDatetime");
            if (Store.lng(swipe, "platformId") == platformId && (classId == 0 || Store.lng(swipe, "classId") == classId)
                    && t >= start && t < end) {
                swipes.add(swipe);
            }
        }
        return swipes;
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    // ---- evaluations ----

    /** ClassChildParam{classId, dateStart, dateEnd} → the class's children (ClassChild), each with its latest evaluation of the semester (0 = none). */
    private Object classChildren(JsonObject rqt) {
        long start = Store.lng(rqt, "dateStart");
        long end = Store.lng(rqt, "dateEnd");
        JsonArray data = new JsonArray();
        for (JsonObject child : classChildren(Store.lng(rqt, "classId"))) {
            long childId = Store.lng(child, "childIdPlatform");
            long scoreId = 0;
            long latest = Long.MIN_VALUE;
            for (JsonObject score : store.list("scores")) {
                long created = Store.lng(score, "createdDate");
                if (Store.lng(score, "childId") == childId && created >= start && created <= end && created >= latest) {
                    latest = created;
                    scoreId = Store.lng(score, "scoreId");
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("childId", childId);
            row.add("childName", child.get("childName"));
            row.add("headUrl", child.get("headUrl"));
            row.addProperty("scoreId", scoreId);
            data.add(row);
        }
        return Reply.ok(data);
    }

    /** ChildScoreWeekCompressRqt / ScoreIdRqt{scoreId} → the week evaluation's comment and its eight stars ("5,4,..."). */
    private Object scoreWeek(JsonObject rqt) {
        JsonObject score = store.find("scores", "scoreId", Store.str(rqt, "scoreId"));
        if (score == null) {
            return Reply.ok();
        }
        return Reply.ok(copy(score, "scoreDesc", "scoreList"));
    }

    /** ChildScoreMonthCompressRqt / ScoreIdRqt{scoreId} → data the evaluation's comment (a semester's is JSON text). */
    private Object scoreDesc(JsonObject rqt) {
        JsonObject score = store.find("scores", "scoreId", Store.str(rqt, "scoreId"));
        return score == null ? Reply.ok() : Reply.ok(score.get("scoreDesc"));
    }

    /**
     * ChildScoreWeekParam / ChildScoreMonthParam / ChildScoreSemesterParam: with scoreIdList the
     * evaluations named are changed, else one is made for each child of childIdList (names in
     * childNameList), by the request's user, now.
     */
    private Object saveScore(JsonObject rqt, int scoreType) {
        List<JsonObject> scores = new ArrayList<>();
        String scoreIds = Store.str(rqt, "scoreIdList");
        if (scoreIds != null && !scoreIds.isEmpty()) {
            for (String id : scoreIds.split(",")) {
                JsonObject score = store.find("scores", "scoreId", id);
                if (score == null) {
                    return Reply.fail(1, "评价不存在");
                }
                scores.add(score);
            }
        } else {
            String ids = Store.str(rqt, "childIdList");
            if (ids == null || ids.isEmpty()) {
                return Reply.fail(1, "没有选择幼儿");
            }
            String[] childIds = ids.split(",");
            String[] names = String.valueOf(Store.str(rqt, "childNameList")).split(",");
            for (int i = 0; i < childIds.length; i++) {
                JsonObject score = new JsonObject();
                score.addProperty("scoreType", scoreType);
                score.addProperty("childId", Long.parseLong(childIds[i]));
                score.addProperty("childName", i < names.length ? names[i] : null);
                score.add("classId", rqt.get("classId"));
                score.add("platformId", rqt.get("platformId"));
                score.add("createdBy", rqt.get("userId"));
                score.addProperty("createdDate", System.currentTimeMillis());
                scores.add(store.insert("scores", "scoreId", score));
            }
        }
        for (JsonObject score : scores) {
            for (String field : new String[]{"scoreDesc", "scoreList", "dateStart", "dateEnd", "monthName"}) {
                if (rqt.has(field)) {
                    score.add(field, rqt.get(field));
                }
            }
        }
        return Reply.ok();
    }

    /** EvaluationDelRqt{scoreId} → the evaluation removed. */
    private Object deleteScore(JsonObject rqt) {
        store.remove("scores", "scoreId", Store.str(rqt, "scoreId"));
        return Reply.ok();
    }

    /** EvaluateTemplateParam{scoreType W/M/S, page, pageSize} → a page of that type's template texts. */
    private Object templates(JsonObject rqt) {
        List<JsonElement> texts = new ArrayList<>();
        for (JsonObject template : store.list("evaluateTemplates")) {
            if (String.valueOf(Store.str(rqt, "scoreType")).equals(Store.str(template, "scoreType"))) {
                texts.add(template.get("content"));
            }
        }
        return Reply.ok(page(texts, rqt));
    }

    /** EvaluationRqt{childIdPlatform, startTime, endTime (a former class's period, 0 = none)} → the child's evaluations (ChildScoreUnion) made in it, newest first. */
    private Object childScores(JsonObject rqt) {
        long end = Store.lng(rqt, "endTime");
        List<JsonObject> scores = new ArrayList<>();
        for (JsonObject score : store.list("scores")) {
            long created = Store.lng(score, "createdDate");
            if (Store.lng(score, "childId") == Store.lng(rqt, "childIdPlatform")
                    && created >= Store.lng(rqt, "startTime") && (end == 0 || created <= end)) {
                scores.add(score);
            }
        }
        scores.sort(Comparator.comparingLong((JsonObject s) -> Store.lng(s, "createdDate")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject score : scores) {
            data.add(copy(score, SCORE_FIELDS));
        }
        return Reply.ok(data);
    }

    // ---- school activities ----

    /** PartyRst{platformId, activityScopeType: 3 all, 2 whole school, 0 class} → the activities (PartyEntity), newest first, with their reply counts. */
    private Object activities(JsonObject rqt) {
        long scope = Store.lng(rqt, "activityScopeType");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject activity : store.list("schoolActivities")) {
            if (Store.lng(activity, "platformId") == Store.lng(rqt, "platformId")
                    && (scope == 3 || Store.lng(activity, "activityScopeType") == scope)) {
                list.add(activity);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject a) -> Store.lng(a, "publicTime")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject activity : list) {
            JsonObject row = activity.deepCopy();
            row.remove("activityHtml");
            row.remove("content");
            row.addProperty("countComment", replies(Store.lng(activity, "activityId")).size());
            data.add(row);
        }
        return Reply.ok(data);
    }

    /** PartyDetailsRqt{activityId} → the activity's page (PartyDetailsEntity) with the number signed up. */
    private Object activityDetail(JsonObject rqt) {
        JsonObject activity = store.find("schoolActivities", "activityId", Store.str(rqt, "activityId"));
        if (activity == null) {
            return Reply.fail(1, "活动不存在");
        }
        JsonObject data = copy(activity, "activityId", "title", "feeType", "feeOnePeople", "timeStart", "timeEnd",
                "activityHtml", "content", "totalLimitPeople", "publicBy", "applyLimitPeople");
        data.addProperty("countApply", countApply(applicants(Store.lng(activity, "activityId"))));
        return Reply.ok(data);
    }

    /** ApplicantsReq{activityId} → Applicants{countApply, data: the sign-ups, newest first}. */
    private Object applicants(JsonObject rqt) {
        List<JsonObject> list = applicants(Store.lng(rqt, "activityId"));
        JsonArray rows = new JsonArray();
        for (JsonObject a : list) {
            rows.add(a);
        }
        JsonObject data = new JsonObject();
        data.addProperty("countApply", countApply(list));
        data.add("data", rows);
        return Reply.ok(data);
    }

    private List<JsonObject> applicants(long activityId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : store.list("activityApplicants")) {
            if (Store.lng(a, "activityId") == activityId) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject a) -> Store.lng(a, "applyTime")).reversed());
        return list;
    }

    private static long countApply(List<JsonObject> applicants) {
        long count = 0;
        for (JsonObject a : applicants) {
            count += Store.lng(a, "applyPeople");
        }
        return count;
    }

    /** ActivityReplyIndexReq{activityId, page, pageSize} → a page of the replies (ActivityReplyItem), newest first, with their likes. */
    private Object replies(JsonObject rqt) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject reply : replies(Store.lng(rqt, "activityId"))) {
            JsonObject row = reply.deepCopy();
            int praise = 0;
            for (JsonObject like : store.list("activityReplies")) {
                if (Store.lng(like, "replyType") == 1 && Store.lng(like, "parentId") == Store.lng(reply, "replyId")) {
                    praise++;
                }
            }
            row.addProperty("countPraise", praise);
            rows.add(row);
        }
        return Reply.ok(page(rows, rqt));
    }

    private List<JsonObject> replies(long activityId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject reply : store.list("activityReplies")) {
            if (Store.lng(reply, "activityId") == activityId && Store.lng(reply, "replyType") == 2) {
                list.add(reply);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject r) -> Store.lng(r, "replyId")).reversed());
        return list;
    }

    /** ActivityReplyRqt: replyType 2 keeps the teacher's reply and answers its new id; 1 keeps a like of the reply parentId. */
    private Object saveReply(JsonObject rqt) {
        JsonObject reply = new JsonObject();
        for (String field : new String[]{"replyType", "parentId", "activityId", "userId", "userName", "editName", "replyContent"}) {
            if (rqt.has(field)) {
                reply.add(field, rqt.get(field));
            }
        }
        JsonObject teacher = store.find("teachers", "userId", Store.str(rqt, "userId"));
        if (teacher != null) {
            reply.add("imgHeader", teacher.get("portraitUrl"));
        }
        store.insert("activityReplies", "replyId", reply);
        if (Store.lng(rqt, "replyType") == 2) {
            return Reply.ok(reply.get("replyId"));
        }
        return Reply.ok();
    }

    /** ActivityReplyDeleteReq{replyId} → the reply removed with its likes. */
    private Object deleteReply(JsonObject rqt) {
        String replyId = Store.str(rqt, "replyId");
        store.remove("activityReplies", "replyId", replyId);
        store.remove("activityReplies", "parentId", replyId);
        return Reply.ok();
    }

    // ---- shared ----

    private static JsonObject copy(JsonObject from, String... fields) {
        JsonObject to = new JsonObject();
        for (String field : fields) {
            if (from.has(field)) {
                to.add(field, from.get(field));
            }
        }
        return to;
    }

    /** The page (from 0) of pageSize items that the request asks for. */
    private static JsonArray page(List<JsonElement> items, JsonObject rqt) {
        int size = (int) Store.lng(rqt, "pageSize");
        int from = (int) Store.lng(rqt, "page") * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < items.size() && (size == 0 || i < from + size); i++) {
            page.add(items.get(i));
        }
        return page;
    }
}
