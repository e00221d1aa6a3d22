// Stand-in for the school's back end, which can't be had: the teachers' attendance (clock-in) endpoints.
package com.sm.kid.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Teacher attendance (module attend): the school's switch ("attendSwitches"), the shifts
 * ("attendanceTrips", AttendanceTrips), the groups ("attendanceGroups", AttendanceGroupDetail with
 * its Wi-Fi, place and member lists and one shift per weekday, week0 = Sunday) and the clock-ins
 * ("teacherClocks", TeacherDutyClock). Times of day are "HH:mm:ss"; dates are the day's midnight in
 * milliseconds, local time.
 */
public class TeacherDutyEndpoints {

    private static final String[] LISTS = {"wifiList", "placeList", "memberList"};

    private final Store store;

    public TeacherDutyEndpoints(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("/kid4/teacher/duty/switchMode/getStatus", this::getStatus);
        routes.put("/kid4/teacher/duty/switchMode/setStatus", this::setStatus);
        routes.put("/kid4/teacher/duty/teacherDay/detail", this::teacherDay);
        routes.put("/kid4/teacher/duty/teacherClock/askStatus", this::askStatus);
        routes.put("/kid4/teacher/duty/teacherClock/save", this::saveClock);
        routes.put("/kid4/teacher/duty/teacherMonth/detail", this::teacherMonth);
        routes.put("/kid4/teacher/duty/platformDay/master", this::platformDayMaster);
        routes.put("/kid4/teacher/duty/platformDay/detail", this::platformDayDetail);
        routes.put("/kid4/teacher/duty/attendanceTrips/list", this::tripsList);
        routes.put("/kid4/teacher/duty/attendanceTrips/save", this::tripsSave);
        routes.put("/kid4/teacher/duty/attendanceGroup/list", this::groupList);
        routes.put("/kid4/teacher/duty/attendanceGroup/save", this::groupSave);
        routes.put("/kid4/teacher/duty/attendanceGroup/del", this::groupDel);
        routes.put("/kid4/teacher/duty/attendanceGroupCandidate/list", this::candidates);
    }

    /** GetAttendStatusRqt{platformId} → data 1 when the school's attendance is on, else 0. */
    private Object getStatus(JsonObject rqt) {
        JsonObject sw = store.find("attendSwitches", "platformId", Store.str(rqt, "platformId"));
        JsonObject rsp = Reply.ok();
        rsp.addProperty("data", sw == null ? 0 : Store.lng(sw, "status"));
        return rsp;
    }

    /** SetAttendStatusRqt{platformId, status} switches the school's attendance on (1) or off (0). */
    private Object setStatus(JsonObject rqt) {
        String platformId = Store.str(rqt, "platformId");
        JsonObject sw = store.find("attendSwitches", "platformId", platformId);
        if (sw == null) {
            sw = new JsonObject();
            sw.addProperty("platformId", Store.lng(rqt, "platformId"));
            store.insert("attendSwitches", "switchId", sw);
        }
        sw.addProperty("status", Store.lng(rqt, "status"));
        return Reply.ok();
    }

    /**
     * TeacherDutyDayRqt{teacherId, dutyDate} → TeacherDutyDayDetail: the teacher's group (groupId 0
     * when in none), its places, Wi-Fi and radius, the day's shift (none on a rest day), the day's
     * clock-ins and the server's time.
     */
    private Object teacherDay(JsonObject rqt) {
        long teacherId = Store.lng(rqt, "teacherId");
        long dutyDate = Store.lng(rqt, "dutyDate");
        JsonObject data = new JsonObject();
        data.addProperty("teacherId", teacherId);
        data.addProperty("dutyDate", dutyDate);
        data.addProperty("timeServer", System.currentTimeMillis());
        data.addProperty("weekIndex", weekIndex(dutyDate));
        JsonObject group = groupOf(teacherId);
        if (group != null) {
            data.add("groupId", group.get("groupId"));
            data.add("groupName", group.get("groupName"));
            data.addProperty("radius", Store.lng(group, "radius"));
            data.add("placeList", group.get("placeList"));
            data.add("wifiList", group.get("wifiList"));
            JsonObject trips = trips(group, dutyDate);
            if (trips != null) {
                data.add("trips", trips);
            }
        } else {
            data.addProperty("groupId", 0);
        }
        JsonArray clockList = new JsonArray();
        for (JsonObject clock : clocks(teacherId, dutyDate)) {
            clockList.add(clock);
        }
        data.add("clockList", clockList);
        return Reply.ok(data);
    }

    /** BaseAttendRqt{bean = TeacherDutyClock} → data 1 (on time), 2 (late) or 3 (early) for its realTime. */
    private Object askStatus(JsonObject rqt) {
        JsonObject clock = JsonParser.parseString(Store.str(rqt, "bean")).getAsJsonObject();
        JsonObject rsp = Reply.ok();
        rsp.addProperty("data", status(clock));
        return rsp;
    }

    /**
     * BaseAttendRqt{bean = TeacherDutyClock} → BitCardRsp: stores the clock-in with its status; a
     * second one for the same slot (same clockId, or same teacher, day and index) replaces the first.
     */
    private Object saveClock(JsonObject rqt) {
        JsonObject clock = JsonParser.parseString(Store.str(rqt, "bean")).getAsJsonObject();
        clock.addProperty("status", status(clock));
        JsonObject old = null;
        for (JsonObject c : store.list("teacherClocks")) {
            if (Store.lng(clock, "clockId") > 0 ? Store.lng(c, "clockId") == Store.lng(clock, "clockId")
                    : Store.lng(c, "teacherId") == Store.lng(clock, "teacherId")
                    && Store.lng(c, "dutyDate") == Store.lng(clock, "dutyDate")
                    && Store.lng(c, "groupIndex") == Store.lng(clock, "groupIndex")) {
                old = c;
            }
        }
        if (old == null) {
            store.insert("teacherClocks", "clockId", clock);
        } else {
            for (Map.Entry<String, JsonElement> e : clock.entrySet()) {
                if (!"clockId".equals(e.getKey())) {
                    old.add(e.getKey(), e.getValue());
                }
            }
            clock = old;
        }
        return Reply.ok(clock);
    }

    /**
     * TeacherDutyMonthDetailRqt{teacherId, dutyMonth} → TeacherDutyMonthDetail: the month's
     * clock-ins counted by status (late, early, out), and the slots of the teacher's shifts on the
     * days before today that have no clock-in (missed), each with its list.
     */
    private Object teacherMonth(JsonObject rqt) {
        long teacherId = Store.lng(rqt, "teacherId");
        long dutyMonth = Store.lng(rqt, "dutyMonth");
        long today = midnight(System.currentTimeMillis());
        JsonObject group = groupOf(teacherId);
        JsonArray lateList = new JsonArray(), earlyList = new JsonArray(), missList = new JsonArray(), outList = new JsonArray();
        int dutyDay = 0, realDay = 0, rightDay = 0, rightClock = 0;
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(dutyMonth);
        int month = day.get(Calendar.MONTH);
        while (day.get(Calendar.MONTH) == month && day.getTimeInMillis() <= today) {
            long date = day.getTimeInMillis();
            JsonObject trips = group == null ? null : trips(group, date);
            List<JsonObject> clocks = clocks(teacherId, date);
            boolean right = trips != null && !clocks.isEmpty();
            if (trips != null) {
                dutyDay++;
                for (int index = 1; index <= Store.lng(trips, "clockCount"); index++) {
                    if (clock(clocks, index) == null) {
                        right = false;
                        if (date < today) {
                            JsonObject miss = new JsonObject();
                            miss.addProperty("dutyDate", date);
                            miss.addProperty("weekIndex", weekIndex(date));
                            miss.addProperty("teacherId", teacherId);
                            miss.add("groupId", group.get("groupId"));
                            miss.add("groupName", group.get("groupName"));
                            miss.add("groupClock", trips.get("clockCount"));
                            miss.addProperty("groupIndex", index);
                            miss.addProperty("groupTime", slotTime(trips, index));
                            missList.add(miss);
                        }
                    }
                }
            }
            if (!clocks.isEmpty()) {
                realDay++;
            }
            for (JsonObject clock : clocks) {
                long status = Store.lng(clock, "status");
                if (status == 2) {
                    lateList.add(clock);
                } else if (status == 3) {
                    earlyList.add(clock);
                } else {
                    rightClock++;
                }
                if (Store.lng(clock, "isOut") == 1) {
                    outList.add(clock);
                }
                right &= status == 1 && Store.lng(clock, "isOut") == 0;
            }
            if (right) {
                rightDay++;
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        JsonObject data = new JsonObject();
        data.addProperty("teacherId", teacherId);
        data.addProperty("dutyMonth", dutyMonth);
        data.addProperty("dutyDay", dutyDay);
        data.addProperty("realDay", realDay);
        data.addProperty("holidayDay", 0);
        data.addProperty("rightDay", rightDay);
        data.addProperty("rightClock", rightClock);
        data.addProperty("lateClock", lateList.size());
        data.addProperty("earlyClock", earlyList.size());
        data.addProperty("missClock", missList.size());
        data.addProperty("outClock", outList.size());
        data.add("lateList", lateList);
        data.add("earlyList", earlyList);
        data.add("missList", missList);
        data.add("outList", outList);
        return Reply.ok(data);
    }

    /**
     * CheckTeacherRqt{platformId, dutyDate} → PlatformDutyDay: the school's staff, those with a
     * shift that day and those who clocked in, and the day's clock-ins counted by status; slots
     * without a clock-in count as missed once the day is over. A day nobody has a shift is a holiday.
     */
    private Object platformDayMaster(JsonObject rqt) {
        long dutyDate = Store.lng(rqt, "dutyDate");
        int totalStaff = 0, dutyStaff = 0, realStaff = 0;
        int[] byStatus = new int[4];
        int missClock = 0, outClock = 0;
        for (JsonObject teacher : teachers(Store.str(rqt, "platformId"))) {
            totalStaff++;
            JsonObject group = groupOf(Store.lng(teacher, "teacherId"));
            JsonObject trips = group == null ? null : trips(group, dutyDate);
            List<JsonObject> clocks = clocks(Store.lng(teacher, "teacherId"), dutyDate);
            if (trips != null) {
                dutyStaff++;
                if (dutyDate < midnight(System.currentTimeMillis())) {
                    for (int index = 1; index <= Store.lng(trips, "clockCount"); index++) {
                        if (clock(clocks, index) == null) {
                            missClock++;
                        }
                    }
                }
            }
            if (!clocks.isEmpty()) {
                realStaff++;
            }
            for (JsonObject clock : clocks) {
                byStatus[(int) Store.lng(clock, "status")]++;
                if (Store.lng(clock, "isOut") == 1) {
                    outClock++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("dutyDate", dutyDate);
        data.addProperty("platformId", Store.lng(rqt, "platformId"));
        data.addProperty("weekIndex", weekIndex(dutyDate));
        data.addProperty("isHoliday", dutyStaff == 0 ? 1 : 0);
        data.addProperty("totalStaff", totalStaff);
        data.addProperty("dutyStaff", dutyStaff);
        data.addProperty("realStaff", realStaff);
        data.addProperty("rightClock", byStatus[1]);
        data.addProperty("lateClock", byStatus[2]);
        data.addProperty("earlyClock", byStatus[3]);
        data.addProperty("missClock", missClock);
        data.addProperty("outClock", outClock);
        return Reply.ok(data);
    }

    /**
     * CheckTeacherRqt{platformId, dutyDate} → one PlatformDutyDayDetailRsp.DataBean per teacher of
     * the school: group, the day's number of clock-ins (dutyDate 0 on a rest day) and each slot's
     * time, status and out flag.
     */
    private Object platformDayDetail(JsonObject rqt) {
        long dutyDate = Store.lng(rqt, "dutyDate");
        JsonArray data = new JsonArray();
        for (JsonObject teacher : teachers(Store.str(rqt, "platformId"))) {
            JsonObject group = groupOf(Store.lng(teacher, "teacherId"));
            JsonObject trips = group == null ? null : trips(group, dutyDate);
            JsonObject bean = new JsonObject();
            bean.add("teacherName", teacher.get("realName"));
            bean.add("groupName", group == null ? null : group.get("groupName"));
            bean.addProperty("dutyDate", trips == null ? 0 : dutyDate);
            bean.addProperty("groupClock", trips == null ? 0 : Store.lng(trips, "clockCount"));
            List<JsonObject> clocks = clocks(Store.lng(teacher, "teacherId"), dutyDate);
            for (int index = 1; index <= 4; index++) {
                JsonObject clock = clock(clocks, index);
                if (clock != null) {
                    bean.add("realTime" + index, clock.get("realTime"));
                    bean.addProperty("status" + index, Store.lng(clock, "status"));
                    bean.addProperty("out" + index, Store.lng(clock, "isOut"));
                }
            }
            data.add(bean);
        }
        return Reply.ok(data);
    }

    /** AttendanceTripsListRqt{platformId} → the school's shifts. */
    private Object tripsList(JsonObject rqt) {
        JsonArray data = new JsonArray();
        for (JsonObject trips : store.list("attendanceTrips")) {
            if (Store.lng(trips, "platformId") == Store.lng(rqt, "platformId")) {
                data.add(trips);
            }
        }
        return Reply.ok(data);
    }

    /** BaseAttendRqt{bean = AttendanceTrips} stores a new shift, or updates the one with its tripsId. */
    private Object tripsSave(JsonObject rqt) {
        JsonObject bean = JsonParser.parseString(Store.str(rqt, "bean")).getAsJsonObject();
        JsonObject trips = Store.lng(bean, "tripsId") > 0 ? store.find("attendanceTrips", "tripsId", Store.str(bean, "tripsId")) : null;
        if (trips == null) {
            bean.addProperty("createdBy", Store.lng(rqt, "userId"));
            bean.addProperty("createdDate", System.currentTimeMillis());
            store.insert("attendanceTrips", "tripsId", bean);
        } else {
            for (Map.Entry<String, JsonElement> e : bean.entrySet()) {
                trips.add(e.getKey(), e.getValue());
            }
        }
        return Reply.ok();
    }

    /** AttendanceGroupListRqt{platformId} → the school's groups (AttendanceGroupDetail). */
    private Object groupList(JsonObject rqt) {
        JsonArray data = new JsonArray();
        for (JsonObject group : store.list("attendanceGroups")) {
            if (Store.lng(group, "platformId") == Store.lng(rqt, "platformId")) {
                data.add(group);
            }
        }
        return Reply.ok(data);
    }

    /**
     * BaseAttendRqt{bean = AttendanceGroupDetail}: a new group (groupId 0) or the changes to one.
     * Name, radius and weekly shifts are taken as sent; in the Wi-Fi, place and member lists an
     * item with flag 1 is added, with flag -1 removed (matched by ssid, place name, teacher id).
     */
    private Object groupSave(JsonObject rqt) {
        JsonObject bean = JsonParser.parseString(Store.str(rqt, "bean")).getAsJsonObject();
        JsonObject group = Store.lng(bean, "groupId") > 0 ? store.find("attendanceGroups", "groupId", Store.str(bean, "groupId")) : null;
        if (group == null) {
            group = new JsonObject();
            for (String list : LISTS) {
                group.add(list, new JsonArray());
            }
            store.insert("attendanceGroups", "groupId", group);
        }
        for (Map.Entry<String, JsonElement> e : bean.entrySet()) {
            if (!"groupId".equals(e.getKey()) && !e.getKey().endsWith("List")) {
                group.add(e.getKey(), e.getValue());
            }
        }
        apply(group, "wifiList", bean.getAsJsonArray("wifiList"), "ssid", "wifiId");
        apply(group, "placeList", bean.getAsJsonArray("placeList"), "placeName", null);
        apply(group, "memberList", bean.getAsJsonArray("memberList"), "teacherId", null);
        return Reply.ok();
    }

    private void apply(JsonObject group, String list, JsonArray changes, String key, String idField) {
        JsonArray items = group.getAsJsonArray(list);
        if (changes == null) {
            return;
        }
        for (JsonElement e : changes) {
            JsonObject change = e.getAsJsonObject();
            long flag = Store.lng(change, "flag");
            JsonObject found = null;
            for (Iterator<JsonElement> it = items.iterator(); it.hasNext(); ) {
                JsonObject item = it.next().getAsJsonObject();
                if (String.valueOf(Store.str(item, key)).equals(Store.str(change, key))) {
                    found = item;
                    if (flag == -1) {
                        it.remove();
                    }
                }
            }
            if (flag == 1 && found == null) {
                JsonObject item = change.deepCopy();
                item.addProperty("flag", 0);
                item.add("groupId", group.get("groupId"));
                if (idField != null) {
                    long id = 0;
                    for (JsonElement other : items) {
                        id = Math.max(id, Store.lng(other.getAsJsonObject(), idField));
                    }
                    item.addProperty(idField, id + 1);
                }
                items.add(item);
            }
        }
    }

    /** AttendGroupIdRqt{groupId} deletes the group. */
    private Object groupDel(JsonObject rqt) {
        store.remove("attendanceGroups", "groupId", Store.str(rqt, "groupId"));
        return Reply.ok();
    }

    /** AttendancePlatformRqt{platformId} → the school's teachers who are in no group yet (AttendanceGroupMember). */
    private Object candidates(JsonObject rqt) {
        JsonArray data = new JsonArray();
        for (JsonObject teacher : teachers(Store.str(rqt, "platformId"))) {
            if (groupOf(Store.lng(teacher, "teacherId")) == null) {
                JsonObject member = new JsonObject();
                member.add("teacherId", teacher.get("teacherId"));
                member.add("teacherName", teacher.get("realName"));
                member.add("portaitUrl", teacher.get("portraitUrl"));
                JsonObject clazz = store.find("classes", "classId", Store.str(teacher, "classId"));
                member.add("className", clazz == null ? null : clazz.get("className"));
                data.add(member);
            }
        }
        return Reply.ok(data);
    }

    private List<JsonObject> teachers(String platformId) {
        List<JsonObject> teachers = new ArrayList<>();
        for (JsonObject teacher : store.list("teachers")) {
            if (String.valueOf(Store.lng(teacher, "platformId")).equals(platformId)) {
                teachers.add(teacher);
            }
        }
        return teachers;
    }

    /** The group that has the teacher among its members, or null. */
    private JsonObject groupOf(long teacherId) {
        for (JsonObject group : store.list("attendanceGroups")) {
            for (JsonElement member : group.getAsJsonArray("memberList")) {
                if (Store.lng(member.getAsJsonObject(), "teacherId") == teacherId) {
                    return group;
                }
            }
        }
        return null;
    }

    /** The group's shift on the day's weekday as AttendanceTrips, or null on a rest day. */
    private static JsonObject trips(JsonObject group, long date) {
        String week = "week" + weekIndex(date);
        long clockCount = Store.lng(group, week + "ClockCount");
        if (clockCount <= 0) {
            return null;
        }
        JsonObject trips = new JsonObject();
        trips.add("tripsName", group.get(week + "TripsName"));
        trips.add("timeStart1", group.get(week + "Time1"));
        trips.add("timeEnd1", group.get(week + "Time2"));
        trips.add("timeStart2", group.get(week + "Time3"));
        trips.add("timeEnd2", group.get(week + "Time4"));
        trips.addProperty("clockCount", clockCount);
        trips.add("platformId", group.get("platformId"));
        return trips;
    }

    /** The shift's time for a slot: 1 start1, 2 end1, 3 start2, 4 end2. */
    private static String slotTime(JsonObject trips, int index) {
        return Store.str(trips, new String[]{"timeStart1", "timeEnd1", "timeStart2", "timeEnd2"}[index - 1]);
    }

    /** The teacher's clock-ins of the day, in slot order. */
    private List<JsonObject> clocks(long teacherId, long dutyDate) {
        List<JsonObject> clocks = new ArrayList<>();
        for (JsonObject clock : store.list("teacherClocks")) {
            if (Store.lng(clock, "teacherId") == teacherId && Store.lng(clock, "dutyDate") == dutyDate) {
                clocks.add(clock);
            }
        }
        clocks.sort(Comparator.comparingLong(c -> Store.lng(c, "groupIndex")));
        return clocks;
    }

    private static JsonObject clock(List<JsonObject> clocks, int index) {
        for (JsonObject clock : clocks) {
            if (Store.lng(clock, "groupIndex") == index && Store.str(clock, "realTime") != null) {
                return clock;
            }
        }
        return null;
    }

    /** A clock-in's status: 2 when a start slot (odd index) is after its time, 3 when an end slot is before it, else 1. */
    private static int status(JsonObject clock) {
        String realTime = Store.str(clock, "realTime");
        String groupTime = Store.str(clock, "groupTime");
        if (realTime == null || groupTime == null) {
            return 1;
        }
        int compare = realTime.compareTo(groupTime);
        if (Store.lng(clock, "groupIndex") % 2 == 1) {
            return compare > 0 ? 2 : 1;
        }
        return compare < 0 ? 3 : 1;
    }

    /** 0 Sunday, 1 Monday ... 6 Saturday. */
    private static int weekIndex(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private static long midnight(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
