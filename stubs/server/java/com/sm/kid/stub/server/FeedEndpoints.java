// Stand-in for the school's back end, which can't be had: the class feed, album, notices, meals, courses and photo votes.
package com.sm.kid.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The class feed (SchoolMsgFragment, SchoolMsgAdapter, ClassCircleIndexActivity) over the
 * "classCircles" records that QueueEndpoints' saveArticle also writes; the class album
 * ("albums" and their "albumMedia"); notices ("notices", each also a feed post); the week's meals
 * ("meals") and courses ("courses"); class ranks ("classRanks"); photo-vote entries ("voteEntries").
 */
public class FeedEndpoints {

    private static final long WEEK = 7L * 24 * 3600 * 1000;

    private final Store store;

    public FeedEndpoints(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("/kid4/school/class/teacherIndex", this::teacherIndex);
        routes.put("/kid4/school/class/classRank", this::classRank);
        routes.put("/kid4/school/class/getCircleListofUser", this::circleListOfUser);
        routes.put("/kid4/school/class/circle/detail", this::circleDetail);
        routes.put("/kid4/school/teahcer/history/circle", this::historyCircle);
        routes.put("/kid4/school/class/circle/praiseAndReply", this::praiseAndReply);
        routes.put("/kid4/school/class/circle/del", this::circleDelete);
        routes.put("/kid4/school/class/circle/audit", this::circleAudit);
        routes.put("/kid4/school/class/makeTop", this::makeTop);
        routes.put("/kid4/school/class/getPhotoList", this::photoList);
        routes.put("/kid4/school/class/delMedia", this::deleteMedia);
        routes.put("/kid4/school/class/getAlbumList", this::albumList);
        routes.put("/kid4/school/class/history/albumList", this::albumList);
        routes.put("/kid4/school/class/getAlbumPhotoList", this::albumPhotoList);
        routes.put("/kid4/school/class/history/albumPhoto", this::albumPhotoList);
        routes.put("/kid4/school/class/delAlbum", this::deleteAlbum);
        routes.put("/kid4/school/class/createAndUploadMedia", this::createAndUploadMedia);
        routes.put("/kid4/teacher/message/savePlatformInform", this::saveInform);
        routes.put("/kid4/teacher/message/listDept", this::listDept);
        routes.put("/kid4/school/meal/getMealSchedulePlatform", this::mealList);
        routes.put("/kid4/school/meal/saveMealSchedulePlatformPhoto", this::saveMealPhoto);
        routes.put("/kid4/school/course/getCourseSchedulePlatformWeek", this::courseWeek);
        routes.put("/app/family/appVote_joinVoteAjax.jspx", this::joinVote);
    }

    // ---- class feed ----

    /** ClassCircleIndexQueryRqt → one group of the class's posts (0 = every class) in the semester, newest first, a page. */
    private Object teacherIndex(JsonObject rqt) {
        long classId = Store.lng(rqt, "classId");
        List<JsonObject> posts = circles(classId, Store.lng(rqt, "dateStart"), Store.lng(rqt, "dateEnd"), 0);
        JsonObject group = new JsonObject();
        group.addProperty("classId", classId);
        group.add("dateStart", rqt.get("dateStart"));
        group.add("dateEnd", rqt.get("dateEnd"));
        group.add("circleList", page(posts, rqt, classId));
        JsonArray data = new JsonArray();
        data.add(group);
        return Reply.ok(data);
    }

    /** ClassRankRqt{classId} → the class's ranked portraits (ClassRank), best first. */
    private Object classRank(JsonObject rqt) {
        JsonArray data = new JsonArray();
        for (JsonObject rank : store.list("classRanks")) {
            if (Store.lng(rank, "classId") == Store.lng(rqt, "classId")) {
                data.add(rank);
            }
        }
        return Reply.ok(data);
    }

    /** ClassCircleIndexQueryRqt{queryId} → that user's posts in the class and semester, a page. */
    private Object circleListOfUser(JsonObject rqt) {
        long classId = Store.lng(rqt, "classId");
        List<JsonObject> posts = circles(classId, Store.lng(rqt, "dateStart"), Store.lng(rqt, "dateEnd"), Store.lng(rqt, "queryId"));
        return Reply.ok(page(posts, rqt, classId));
    }

    /** ClassCircleDetailRqt{articleId} → the one post. */
    private Object circleDetail(JsonObject rqt) {
        JsonObject post = store.find("classCircles", "articleId", Store.str(rqt, "articleId"));
        JsonArray data = new JsonArray();
        if (post != null) {
            data.add(view(post, 0));
        }
        return Reply.ok(data);
    }

    /** ClassCircleIndexRqt{classId, startTime, endTime} → the past class's posts of that time, a page. */
    private Object historyCircle(JsonObject rqt) {
        long classId = Store.lng(rqt, "classId");
        List<JsonObject> posts = circles(classId, Store.lng(rqt, "startTime"), Store.lng(rqt, "endTime"), 0);
        return Reply.ok(page(posts, rqt, classId));
    }

    /** ClassCirclePraiseRqt: type 1 adds a like to the post, type 2 a reply (its new id is the data). */
    private Object praiseAndReply(JsonObject rqt) {
        JsonObject post = store.find("classCircles", "articleId", Store.str(rqt, "rootId"));
        if (post == null) {
            return Reply.fail(1, "该动态已被删除");
        }
        long userId = Store.lng(rqt, "userId");
        if (Store.lng(rqt, "type") == 1) {
            JsonObject praise = new JsonObject();
            praise.addProperty("editorId", userId);
            praise.add("nickName", rqt.get("editorName"));
            array(post, "praiseList").add(praise);
            return Reply.ok();
        }
        JsonArray replies = array(post, "replyList");
        long next = 0;
        for (JsonElement e : replies) {
            String id = Store.str(e.getAsJsonObject(), "articleId");
            next = Math.max(next, Long.parseLong(id.substring(id.indexOf('_') + 1)));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("articleId", userId + "_" + (next + 1));
        reply.add("articleContent", rqt.get("content"));
        reply.addProperty("editorId", userId);
        reply.add("nickName", rqt.get("editorName"));
        reply.add("headImgUrl", rqt.get("headUrl"));
        reply.add("parentId", rqt.get("parentId"));
        reply.add("parentName", rqt.get("parentName"));
        reply.add("rootId", rqt.get("rootId"));
        reply.add("childId", rqt.get("childIdReceiver"));
        reply.addProperty("createdTime", System.currentTimeMillis());
        replies.add(reply);
        JsonObject rsp = Reply.ok();
        rsp.add("data", reply.get("articleId"));
        return rsp;
    }

    /** ClassCircleDeleteRqt / ClassCircleReplyDeleteRqt{articleId}: removes the post, or the reply of that id. */
    private Object circleDelete(JsonObject rqt) {
        String id = Store.str(rqt, "articleId");
        if (store.find("classCircles", "articleId", id) != null) {
            store.remove("classCircles", "articleId", id);
            return Reply.ok();
        }
        for (JsonObject post : store.list("classCircles")) {
            JsonArray replies = array(post, "replyList");
            for (int i = 0; i < replies.size(); i++) {
                if (id != null && id.equals(Store.str(replies.get(i).getAsJsonObject(), "articleId"))) {
                    replies.remove(i);
                    return Reply.ok();
                }
            }
        }
        return Reply.fail(1, "该内容已被删除");
    }

    /** AuditArticleRequest{articleId, status}: 1 shows the post, 2 hides it. */
    private Object circleAudit(JsonObject rqt) {
        JsonObject post = store.find("classCircles", "articleId", Store.str(rqt, "articleId"));
        if (post == null) {
            return Reply.fail(1, "该动态已被删除");
        }
        post.add("auditStatus", rqt.get("status"));
        return Reply.ok();
    }

    /** ClassCircleTopRqt: adds topClassIds to the post's top_classIds and takes unTopClassIds out. */
    private Object makeTop(JsonObject rqt) {
        JsonObject post = store.find("classCircles", "articleId", Store.str(rqt, "articleId"));
        if (post == null) {
            return Reply.fail(1, "该动态已被删除");
        }
        List<String> tops = ids(Store.str(post, "top_classIds"));
        tops.removeAll(ids(Store.str(rqt, "unTopClassIds")));
        for (String id : ids(Store.str(rqt, "topClassIds"))) {
            if (!tops.contains(id)) {
                tops.add(id);
            }
        }
        post.addProperty("top_classIds", tops.isEmpty() ? "" : String.join(",", tops) + ",");
        return Reply.ok();
    }

    /** The class's posts (0 = all; a post for no class or class 0 is for the whole school) created in the range, of one editor if given; pinned for the class first, then newest first. */
    private List<JsonObject> circles(long classId, long from, long to, long editorId) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : store.list("classCircles")) {
            long created = Store.lng(post, "createdTime");
            List<String> classIds = ids(Store.str(post, "classIds"));
            boolean inClass = classId == 0 || classIds.isEmpty() || classIds.contains("0")
                    || classIds.contains(String.valueOf(classId));
            if (inClass && (from == 0 || created >= from) && (to == 0 || created <= to)
                    && (editorId == 0 || Store.lng(post, "editorId") == editorId)) {
                posts.add(post);
            }
        }
        posts.sort(Comparator.comparingInt((JsonObject p) -> topStatus(p, classId)).reversed()
                .thenComparing(Comparator.comparingLong((JsonObject p) -> Store.lng(p, "createdTime")).reversed()));
        return posts;
    }

    /** Page "page" (from 0) of "pageSize" posts, each as the app reads it. */
    private JsonArray page(List<JsonObject> posts, JsonObject rqt, long classId) {
        int size = (int) Math.max(1, Store.lng(rqt, "pageSize"));
        int from = (int) Store.lng(rqt, "page") * size;
        JsonArray data = new JsonArray();
        for (int i = from; i < posts.size() && i < from + size; i++) {
            data.add(view(posts.get(i), classId));
        }
        return data;
    }

    /** A post in the shape of ClassCircleIndex: the shown name, its class, whether it is pinned for the class asked about and for which classes. */
    private JsonObject view(JsonObject post, long classId) {
        JsonObject view = post.deepCopy();
        if (!view.has("nickName")) {
            view.add("nickName", post.get("editorName"));
        }
        List<String> classIds = ids(Store.str(post, "classIds"));
        if (Store.lng(post, "classId") == 0 && !classIds.isEmpty()) {
            view.addProperty("classId", Long.parseLong(classIds.get(0)));
        }
        view.addProperty("topStatus", topStatus(post, classId));
        if (!view.has("top_classIds")) {
            view.addProperty("top_classIds", ""); // pinned for no class yet
        }
        return view;
    }

    private static int topStatus(JsonObject post, long classId) {
        return ids(Store.str(post, "top_classIds")).contains(String.valueOf(classId)) ? 1 : 0;
    }

    // ---- class album ----

    /**
     * ClassAlbumListRqt{classId (0 = every class), dateStart, dateEnd (the month's first and last
     * day), page, pageSize} → the photos and videos of those days, newest first.
     */
    private Object photoList(JsonObject rqt) {
        long classId = Store.lng(rqt, "classId");
        long from = day(Store.lng(rqt, "dateStart"));
        long to = day(Store.lng(rqt, "dateEnd")) + 24L * 3600 * 1000 - 1;
        List<JsonObject> media = new ArrayList<>();
        for (JsonObject m : store.list("albumMedia")) {
            long created = Store.lng(m, "createdTime");
            if ((classId == 0 || Store.lng(m, "classId") == classId) && created >= from && created <= to) {
                media.add(m);
            }
        }
        media.sort(Comparator.comparingLong((JsonObject m) -> Store.lng(m, "createdTime")).reversed());
        int size = (int) Math.max(1, Store.lng(rqt, "pageSize"));
        int start = (int) Store.lng(rqt, "page") * size;
        JsonArray data = new JsonArray();
        for (int i = start; i < media.size() && i < start + size; i++) {
            data.add(media.get(i));
        }
        return Reply.ok(data);
    }

    /** The start of the (local) day of the time. */
    private static long day(long time) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** AlbumBatchDeleteRqt{mediaUrlList}: removes the photos and videos with those addresses. */
    private Object deleteMedia(JsonObject rqt) {
        for (String url : ids(Store.str(rqt, "mediaUrlList"))) {
            store.remove("albumMedia", "photoUrl", url);
        }
        return Reply.ok();
    }

    /**
     * ClassAlbumListRqt → the albums (ClassAlbumList) with their cover and counts: of the class asked
     * for, in its time if given (a past class), else of the teacher's class (every class for none).
     */
    private Object albumList(JsonObject rqt) {
        long classId = Store.lng(rqt, "classId");
        if (classId == 0) {
            JsonObject teacher = store.find("teachers", "teacherId", Store.str(rqt, "teacherId"));
            classId = teacher == null ? 0 : Store.lng(teacher, "classId");
        }
        long from = Store.lng(rqt, "dateStart");
        long to = Store.lng(rqt, "dateEnd");
        JsonArray data = new JsonArray();
        for (JsonObject album : store.list("albums")) {
            long created = Store.lng(album, "createdTime");
            if ((classId == 0 || Store.lng(album, "classId") == classId) && created >= from && (to == 0 || created <= to)) {
                JsonObject view = album.deepCopy();
                view.addProperty("albumId", Store.str(album, "albumId"));
                view.add("className", className(Store.lng(album, "classId")));
                int photos = 0, videos = 0;
                for (JsonObject m : media(Store.str(album, "albumId"))) {
                    if ("V".equals(Store.str(m, "mediaType"))) {
                        videos++;
                    } else {
                        photos++;
                    }
                    view.add("coverImageUrl", m.get("photoUrl"));
                }
                view.addProperty("photoCount", photos);
                view.addProperty("videoCount", videos);
                data.add(view);
            }
        }
        return Reply.ok(data);
    }

    /** ClassAlbumDetailRqt{albumId} → the album's photos and videos (ClassAlbumDetail). */
    private Object albumPhotoList(JsonObject rqt) {
        JsonArray data = new JsonArray();
        for (JsonObject m : media(Store.str(rqt, "albumId"))) {
            data.add(m);
        }
        return Reply.ok(data);
    }

    /** ClassAlbumCateogryDeleteRqt{albumId}: removes the album and what it holds. */
    private Object deleteAlbum(JsonObject rqt) {
        String albumId = Store.str(rqt, "albumId");
        store.remove("albums", "albumId", albumId);
        store.remove("albumMedia", "albumId", albumId);
        return Reply.ok();
    }

    /**
     * AlbumUploadRqt{albumName, classId, media}: the photos and videos go into the named album (a new
     * one), or without a name into the class's "班级相册"; a feed post tells the class.
     */
    private Object createAndUploadMedia(JsonObject rqt) {
        long classId = Store.lng(rqt, "classId");
        if (classId == 0) {
            JsonObject teacher = store.find("teachers", "userId", Store.str(rqt, "userId"));
            classId = teacher == null ? 0 : Store.lng(teacher, "classId");
        }
        String name = Store.str(rqt, "albumName");
        long now = System.currentTimeMillis();
        JsonObject album = null;
        if (name == null || name.isEmpty()) {
            name = "班级相册";
            for (JsonObject a : store.list("albums")) {
                if (Store.lng(a, "classId") == classId && name.equals(Store.str(a, "albumName"))) {
                    album = a;
                }
            }
        }
        if (album == null) {
            album = new JsonObject();
            album.addProperty("albumName", name);
            album.addProperty("classId", classId);
            album.addProperty("createdTime", now);
            store.insert("albums", "albumId", album);
        }
        JsonArray photoList = new JsonArray();
        JsonArray media = rqt.has("media") && rqt.get("media").isJsonArray() ? rqt.getAsJsonArray("media") : new JsonArray();
        for (JsonElement e : media) {
            JsonObject item = e.getAsJsonObject();
            boolean video = "V".equals(Store.str(item, "type"));
            JsonObject m = new JsonObject();
            m.add("albumId", album.get("albumId"));
            m.addProperty("classId", classId);
            m.add("className", className(classId));
            m.addProperty("mediaType", video ? "V" : "P");
            m.add("photoUrl", item.get("thumbnailUrl"));
            if (video) {
                m.add("videoUrl", item.get("originalUrl"));
            }
            m.addProperty("createdTime", now);
            store.insert("albumMedia", "photoId", m);
            JsonObject photo = new JsonObject();
            photo.addProperty("imageOriginalType", video ? "V" : "P");
            photo.add("imageOriginalUrl", item.get("originalUrl"));
            photo.add("imageThumbailUrl", item.get("thumbnailUrl"));
            photoList.add(photo);
        }
        JsonObject post = new JsonObject();
        post.addProperty("msgType", "classAlbum");
        post.addProperty("msgId", Store.str(album, "albumId"));
        post.add("editorId", rqt.get("userId"));
        post.add("editorName", rqt.get("editorName"));
        post.addProperty("classIds", String.valueOf(classId));
        post.addProperty("createdTime", now);
        post.add("photoList", photoList);
        JsonObject postData = new JsonObject();
        postData.addProperty("total", String.valueOf(media(Store.str(album, "albumId")).size()));
        postData.addProperty("name", name);
        post.add("postData", postData);
        store.insert("classCircles", "articleId", post);
        return Reply.ok();
    }

    private List<JsonObject> media(String albumId) {
        List<JsonObject> media = new ArrayList<>();
        for (JsonObject m : store.list("albumMedia")) {
            if (albumId != null && albumId.equals(Store.str(m, "albumId"))) {
                media.add(m);
            }
        }
        return media;
    }

    private JsonElement className(long classId) {
        JsonObject clazz = store.find("classes", "classId", String.valueOf(classId));
        return clazz == null ? null : clazz.get("className");
    }

    // ---- notices ----

    /** InformPlatformRqt{bean InformPlatform}: keeps the notice (new infoId) and posts it to the classes' feed (or the teachers'). */
    private Object saveInform(JsonObject rqt) {
        JsonObject notice = rqt.getAsJsonObject("bean").deepCopy();
        long now = System.currentTimeMillis();
        notice.addProperty("createdTime", now);
        store.insert("notices", "infoId", notice);
        String classes = Store.str(notice, "publicClass");
        JsonObject post = new JsonObject();
        post.addProperty("msgType", classes == null || classes.isEmpty() ? "deptInform" : "classInform");
        post.addProperty("msgId", Store.str(notice, "infoId"));
        post.add("editorId", notice.get("publicBy"));
        JsonObject teacher = store.find("teachers", "userId", Store.str(notice, "publicBy"));
        post.addProperty("editorName", teacher == null ? null : Store.str(teacher, "realName") + "老师");
        post.add("articleContent", notice.get("infoTitle"));
        post.addProperty("classIds", classes);
        post.addProperty("createdTime", now);
        JsonArray images = notice.has("images") && notice.get("images").isJsonArray() ? notice.getAsJsonArray("images") : null;
        if (images != null && images.size() > 0) {
            JsonObject postData = new JsonObject();
            postData.add("image", images.get(0).getAsJsonObject().get("imageOriginalUrl"));
            post.add("postData", postData);
        }
        store.insert("classCircles", "articleId", post);
        return Reply.ok();
    }

    /** PlatformDeptRqt{platformId} → the school's departments (PlatformDept). */
    private Object listDept(JsonObject rqt) {
        JsonArray data = new JsonArray();
        for (JsonObject dept : store.list("depts")) {
            if (Store.lng(dept, "platformId") == Store.lng(rqt, "platformId")) {
                data.add(dept);
            }
        }
        return Reply.ok(data);
    }

    // ---- meals, courses ----

    /** RecipePlatformIndexRqt{platformId, classId, dateStart, dateEnd} → that week's meals (MealPlatform) by day. */
    private Object mealList(JsonObject rqt) {
        JsonArray data = new JsonArray();
        for (JsonObject meal : week("meals", "mealTime", rqt)) {
            data.add(meal);
        }
        return Reply.ok(data);
    }

    /** RecipePlatformIndexRqt{mealId, photoUrl}: sets the meal's photo; without a meal id, every meal of the week's. */
    private Object saveMealPhoto(JsonObject rqt) {
        long mealId = Store.lng(rqt, "mealId");
        List<JsonObject> meals = mealId != 0 ? new ArrayList<>() : week("meals", "mealTime", rqt);
        if (mealId != 0 && store.find("meals", "mealId", String.valueOf(mealId)) != null) {
            meals.add(store.find("meals", "mealId", String.valueOf(mealId)));
        }
        if (meals.isEmpty()) {
            return Reply.fail(1, "本周暂无食谱");
        }
        for (JsonObject meal : meals) {
            meal.add("photoUrl", rqt.get("photoUrl"));
        }
        return Reply.ok();
    }

    /** SyllabusSchoolIndexParam{platformId, classId, dateStart, dateEnd} → the week's courses (CourseScheduleWeek) with its week of the semester. */
    private Object courseWeek(JsonObject rqt) {
        JsonObject week = new JsonObject();
        JsonArray daily = new JsonArray();
        for (JsonObject course : week("courses", "courseDate", rqt)) {
            daily.add(course);
        }
        week.add("courseDailyList", daily);
        JsonObject platform = store.find("platforms", "platformId", Store.str(rqt, "platformId"));
        long semesterStart = Store.lng(platform, "semesterDateStart");
        long start = Store.lng(rqt, "dateStart");
        if (platform != null && start + WEEK > semesterStart && start <= Store.lng(platform, "semesterDateEnd")) {
            week.addProperty("weekIndex", Math.max(0, start - semesterStart) / WEEK + 1);
        }
        return Reply.ok(week);
    }

    /** The records of the kind for the school and the class (or every class, 0) dated in the request's range, by date. */
    private List<JsonObject> week(String kind, String dateField, JsonObject rqt) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject r : store.list(kind)) {
            long date = Store.lng(r, dateField);
            long classId = Store.lng(r, "classId");
            if (Store.lng(r, "platformId") == Store.lng(rqt, "platformId")
                    && (classId == 0 || classId == Store.lng(rqt, "classId"))
                    && date >= Store.lng(rqt, "dateStart") && date <= Store.lng(rqt, "dateEnd")) {
                records.add(r);
            }
        }
        records.sort(Comparator.comparingLong(r -> Store.lng(r, dateField)));
        return records;
    }

    // ---- photo vote ----

    /** BabyVoteRqt{voteId, imageUrl}: enters the user's photo into the vote. */
    private Object joinVote(JsonObject rqt) {
        JsonObject entry = new JsonObject();
        entry.add("voteId", rqt.get("voteId"));
        entry.add("userId", rqt.get("userId"));
        entry.add("imageUrl", rqt.get("imageUrl"));
        entry.addProperty("createdTime", System.currentTimeMillis());
        store.insert("voteEntries", "entryId", entry);
        JsonObject rsp = Reply.ok();
        rsp.addProperty("msg", "报名成功");
        return rsp;
    }

    private static JsonArray array(JsonObject obj, String field) {
        if (!obj.has(field) || !obj.get(field).isJsonArray()) {
            obj.add(field, new JsonArray());
        }
        return obj.getAsJsonArray(field);
    }

    /** The ids of a comma-separated list, without empty ones. */
    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        if (list != null) {
            for (String id : Arrays.asList(list.split(","))) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }
}
