// Stand-in for the school's back end, which can't be had: the academy's endpoints.
package com.sm.kid.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The academy (module edu): the recommend page (carousel, the four sections), module lists, the
 * course catalogue, resource details, collect / watch / comment, the offline activities, the
 * expert's resources, search, the purchase check of Alipay and WeChat, and the recommendations
 * after a purchase. The resources ("eduResources": video, voice, activity, article) carry the
 * fields of Event and CourseDetailRsp; their expert comes from "eduExperts". A path ending in "/*"
 * takes the rest of the path as its parameters (StubServer passes the path as "_path").
 */
public class AcademyEndpoints {

    private final Store store;

    public AcademyEndpoints(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("/website/v1/homepage/carousel", this::carousel);
        for (String type : new String[]{"video", "voice", "activity", "article"}) {
            routes.put("/website/v1/index/" + type, rqt -> indexSection(type));
        }
        routes.put("/website/v1/res/list", this::resList);
        routes.put("/website/v1/homepage/module/childModule/*", this::childModules);
        routes.put("/website/course/menu/*", this::courseMenu);
        routes.put("/website/course/video", rqt -> courses(rqt, 0));
        routes.put("/website/course/live", rqt -> courses(rqt, 1));
        routes.put("/website/course/timeLimitedVideo", rqt -> courses(rqt, 2));
        routes.put("/website/v1/res/detail/*", this::detail);
        routes.put("/app/v1/usersAction/status/*", this::status);
        routes.put("/app/v1/usersAction/watching", this::watching);
        routes.put("/app/v1/usersAction/collection", this::collection);
        routes.put("/website/v1/usersAction/commment", this::comment);
        routes.put("/website/v1/res/comment/*", this::comments);
        routes.put("/website/activity/", this::activities);
        routes.put("/website/v1/expert/*", this::expertResources);
        routes.put("/website/search", this::search);
        routes.put("/website/pay/alipay/check/app", rqt -> payCheck(rqt, "alipay"));
        routes.put("/website/pay/weixin/check/app", rqt -> payCheck(rqt, "weixin"));
        routes.put("/website/homepage/app", this::educationIndex);
    }

    /** EduIndexBinnerRsp: the resources on the carousel {resId, type, title, coverUrl}. */
    private Object carousel(JsonObject rqt) {
        JsonArray data = new JsonArray();
        for (JsonObject res : store.list("eduResources")) {
            if (res.has("carousel") && res.get("carousel").getAsBoolean()) {
                JsonObject slide = new JsonObject();
                slide.add("resId", res.get("resId"));
                slide.add("type", res.get("resType"));
                slide.add("title", res.get("title"));
                slide.add("coverUrl", res.get("coverImgUrl"));
                data.add(slide);
            }
        }
        return Reply.ok(data);
    }

    /** EduIndexVideoRsp: the resources of the type grouped by their module; the one marked setFirst tops its module. */
    private Object indexSection(String type) {
        JsonArray moduleList = new JsonArray();
        for (JsonObject module : store.list("eduModules")) {
            if (Store.lng(module, "parentId") == 0) {
                continue;
            }
            JsonObject first = null;
            JsonArray resList = new JsonArray();
            for (JsonObject res : store.list("eduResources")) {
                if (type.equals(Store.str(res, "resType")) && Store.lng(res, "moduleId") == Store.lng(module, "moduleId")) {
                    if (first == null && res.has("setFirst") && res.get("setFirst").getAsBoolean()) {
                        first = event(res);
                    } else {
                        resList.add(event(res));
                    }
                }
            }
            if (first == null && resList.size() == 0) {
                continue;
            }
            JsonObject bean = new JsonObject();
            bean.add("moduleName", module.get("moduleName"));
            bean.addProperty("moduleType", type);
            bean.add("setFirstRes", first);
            bean.add("resList", resList);
            moduleList.add(bean);
        }
        JsonObject data = new JsonObject();
        data.addProperty("resType", type);
        data.add("moduleList", moduleList);
        return Reply.ok(data);
    }

    /** EduListRqt{rootModuleId, moduleId (0: all), sortBy (0 newest, 1 hottest), pageIndex (from 1), pageSize} → EduListRsp{recordList}. */
    private Object resList(JsonObject rqt) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject res : store.list("eduResources")) {
            if ((Store.lng(rqt, "rootModuleId") == 0 || Store.lng(rqt, "rootModuleId") == Store.lng(res, "rootModuleId"))
                    && (Store.lng(rqt, "moduleId") == 0 || Store.lng(rqt, "moduleId") == Store.lng(res, "moduleId"))) {
                found.add(res);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject r) -> Store.lng(r, Store.lng(rqt, "sortBy") == 1 ? "hot" : "createDate")).reversed());
        JsonArray recordList = new JsonArray();
        for (JsonObject res : page(found, Store.lng(rqt, "pageIndex") - 1, Store.lng(rqt, "pageSize"))) {
            recordList.add(event(res));
        }
        JsonObject data = new JsonObject();
        data.add("recordList", recordList);
        return Reply.ok(data);
    }

    /** CategoryRsp: the child modules {moduleId, moduleName} of the root module in the path. */
    private Object childModules(JsonObject rqt) {
        long parentId = Long.parseLong(params(rqt)[0]);
        JsonArray data = new JsonArray();
        for (JsonObject module : store.list("eduModules")) {
            if (Store.lng(module, "parentId") == parentId) {
                JsonObject category = new JsonObject();
                category.add("moduleId", module.get("moduleId"));
                category.add("moduleName", module.get("moduleName"));
                data.add(category);
            }
        }
        return Reply.ok(data);
    }

    /** OnlineMemueRsp: the course categories of the course type in the path, each with its sub-categories. */
    private Object courseMenu(JsonObject rqt) {
        long type = Long.parseLong(params(rqt)[0]);
        JsonArray data = new JsonArray();
        for (JsonObject category : store.list("eduCourseCategories")) {
            if (Store.lng(category, "courseType") == type && Store.lng(category, "parentId") == 0) {
                JsonObject bean = category.deepCopy();
                JsonArray sub = new JsonArray();
                for (JsonObject child : store.list("eduCourseCategories")) {
                    if (Store.lng(child, "parentId") == Store.lng(category, "categoryId")) {
                        sub.add(child);
                    }
                }
                bean.add("subCategory", sub);
                data.add(bean);
            }
        }
        return Reply.ok(data);
    }

    /** CourseIndexRqt{categoryId (0: all, else the category or its sub-categories), sortBy, page (from 0), pageSize} → CourseIndexRsp{list of Course}. */
    private Object courses(JsonObject rqt, int courseType) {
        long categoryId = Store.lng(rqt, "categoryId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject res : store.list("eduResources")) {
            if (res.has("courseType") && Store.lng(res, "courseType") == courseType) {
                JsonObject category = store.find("eduCourseCategories", "categoryId", Store.str(res, "categoryId"));
                if (categoryId == 0 || categoryId == Store.lng(res, "categoryId")
                        || (category != null && categoryId == Store.lng(category, "parentId"))) {
                    found.add(res);
                }
            }
        }
        found.sort(Comparator.comparingLong((JsonObject r) -> Store.lng(r, Store.lng(rqt, "sortBy") == 1 ? "hot" : "createDate")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject res : page(found, Store.lng(rqt, "page"), Store.lng(rqt, "pageSize"))) {
            list.add(course(res));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** CourseDetailRsp: the resource of the path with its expert. */
    private Object detail(JsonObject rqt) {
        JsonObject res = store.find("eduResources", "resId", params(rqt)[0]);
        if (res == null) {
            return Reply.fail(1, "资源不存在");
        }
        JsonObject data = res.deepCopy();
        JsonObject expert = store.find("eduExperts", "expertId", Store.str(res, "expertId"));
        if (expert != null) {
            for (Map.Entry<String, com.google.gson.JsonElement> e : expert.entrySet()) {
                data.add(e.getKey(), e.getValue());
            }
        }
        return Reply.ok(data);
    }

    /** ResStatusRsp: whether the user of the path (…/{resId}/{userId}) has collected the resource. */
    private Object status(JsonObject rqt) {
        String[] p = params(rqt);
        JsonObject data = new JsonObject();
        data.addProperty("collectStatus", collected(p[1], p[0]) != null);
        return Reply.ok(data);
    }

    /** CourseWatchingRqt{userId, type (0 record, 1 remove), resId}: the user's learning record of the resource. */
    private Object watching(JsonObject rqt) {
        if (store.find("eduResources", "resId", Store.str(rqt, "resId")) == null) {
            return Reply.fail(1, "资源不存在");
        }
        for (JsonObject w : store.list("eduWatchings")) {
            if (Store.lng(w, "userId") == Store.lng(rqt, "userId") && Store.lng(w, "resId") == Store.lng(rqt, "resId")) {
                store.remove("eduWatchings", "watchingId", Store.str(w, "watchingId"));
            }
        }
        if (Store.lng(rqt, "type") == 0) {
            JsonObject w = new JsonObject();
            w.add("userId", rqt.get("userId"));
            w.add("resId", rqt.get("resId"));
            w.addProperty("watchDate", System.currentTimeMillis());
            store.insert("eduWatchings", "watchingId", w);
        }
        return Reply.ok();
    }

    /** CourseCollectRqt{userId, resId, collectStatus (0 collect, 1 uncollect)}. */
    private Object collection(JsonObject rqt) {
        if (store.find("eduResources", "resId", Store.str(rqt, "resId")) == null) {
            return Reply.fail(1, "资源不存在");
        }
        JsonObject found = collected(Store.str(rqt, "userId"), Store.str(rqt, "resId"));
        if (Store.lng(rqt, "collectStatus") == 0) {
            if (found == null) {
                JsonObject c = new JsonObject();
                c.add("userId", rqt.get("userId"));
                c.add("resId", rqt.get("resId"));
                c.addProperty("collectDate", System.currentTimeMillis());
                store.insert("eduCollections", "collectionId", c);
            }
        } else if (found != null) {
            store.remove("eduCollections", "collectionId", Store.str(found, "collectionId"));
        }
        return Reply.ok();
    }

    /** CourseCommentRqt{resId, content}: a comment by the request's user (the academy user, or the teacher it was made for). */
    private Object comment(JsonObject rqt) {
        if (store.find("eduResources", "resId", Store.str(rqt, "resId")) == null) {
            return Reply.fail(1, "资源不存在");
        }
        JsonObject user = store.find("academyUsers", "userId", Store.str(rqt, "userId"));
        if (user == null) {
            user = store.find("academyUsers", "refferId", Store.str(rqt, "userId"));
        }
        JsonObject c = new JsonObject();
        c.add("resId", rqt.get("resId"));
        c.add("userId", rqt.get("userId"));
        c.addProperty("userName", user == null ? "学员" : Store.str(user, "realName"));
        c.addProperty("headUrl", user == null ? null : Store.str(user, "headPhotoUrl"));
        c.add("content", rqt.get("content"));
        c.addProperty("commentDate", System.currentTimeMillis());
        store.insert("eduComments", "commentId", c);
        return Reply.ok();
    }

    /** CommentRsp{recordList}: the comments of …/{resId}/{page (from 1)}/{pageSize}, newest first. */
    private Object comments(JsonObject rqt) {
        String[] p = params(rqt);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : store.list("eduComments")) {
            if (p[0].equals(Store.str(c, "resId"))) {
                found.add(0, c);
            }
        }
        JsonArray recordList = new JsonArray();
        for (JsonObject c : page(found, Long.parseLong(p[1]) - 1, Long.parseLong(p[2]))) {
            recordList.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("recordList", recordList);
        return Reply.ok(data);
    }

    /** BaseRequestWithPage{page (from 0), pageSize} → ActivityOfflineIndexRsp{list}: the activity resources as ActivityOffline, by start. */
    private Object activities(JsonObject rqt) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject res : store.list("eduResources")) {
            if ("activity".equals(Store.str(res, "resType"))) {
                found.add(res);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject r) -> Store.lng(r, "activityStartDate")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject res : page(found, Store.lng(rqt, "page"), Store.lng(rqt, "pageSize"))) {
            list.add(activity(res));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** The activity resource as an ActivityOffline row (activityStatus 0 to come, 1 on, 2 over). */
    static JsonObject activity(JsonObject res) {
        long now = System.currentTimeMillis();
        JsonObject a = new JsonObject();
        a.add("activityId", res.get("resId"));
        a.add("title", res.get("title"));
        a.add("coverImg", res.get("coverImgUrl"));
        a.add("startTime", res.get("activityStartDate"));
        a.add("applyTime", res.get("createDate"));
        a.add("price", res.get("price"));
        a.addProperty("activityStatus", now < Store.lng(res, "activityStartDate") ? 0
                : now <= Store.lng(res, "activityEndDate") ? 1 : 2);
        a.addProperty("isNew", now - Store.lng(res, "createDate") < 7L * 24 * 60 * 60 * 1000 ? 1 : 0);
        return a;
    }

    /** ExpertRelateRsp: the expert's (…/{expertId}/resourse) video and voice courses, and articles. */
    private Object expertResources(JsonObject rqt) {
        String expertId = params(rqt)[0];
        JsonArray course = new JsonArray();
        JsonArray article = new JsonArray();
        for (JsonObject res : store.list("eduResources")) {
            if (!expertId.equals(Store.str(res, "expertId"))) {
                continue;
            }
            String type = Store.str(res, "resType");
            JsonObject bean = new JsonObject();
            bean.add("resId", res.get("resId"));
            bean.addProperty("type", type);
            bean.add("title", res.get("title"));
            bean.add("coverUrl", res.get("coverImgUrl"));
            if ("video".equals(type) || "voice".equals(type)) {
                course.add(bean);
            } else if ("article".equals(type)) {
                bean.add("subTitle", res.get("subTitle"));
                article.add(bean);
            }
        }
        JsonObject data = new JsonObject();
        data.add("course", course);
        data.add("article", article);
        return Reply.ok(data);
    }

    /** SearchDetailRqt{keyword, page (from 0), pageSize} → SearchDetailRsp{list}: the resources whose title, summary or expert holds the keyword. */
    private Object search(JsonObject rqt) {
        String keyword = Store.str(rqt, "keyword");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject res : store.list("eduResources")) {
            JsonObject expert = store.find("eduExperts", "expertId", Store.str(res, "expertId"));
            for (String text : new String[]{Store.str(res, "title"), Store.str(res, "subTitle"), Store.str(expert, "expertName")}) {
                if (keyword != null && !keyword.isEmpty() && text != null && text.contains(keyword)) {
                    found.add(res);
                    break;
                }
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject res : page(found, Store.lng(rqt, "page"), Store.lng(rqt, "pageSize"))) {
            JsonObject bean = new JsonObject();
            bean.add("resId", res.get("resId"));
            bean.add("resType", res.get("resType"));
            bean.add("title", res.get("title"));
            bean.add("content", res.get("subTitle"));
            bean.add("coverUrl", res.get("coverImgUrl"));
            bean.add("expertName", event(res).get("expertName"));
            bean.add("createtime", res.get("createDate"));
            list.add(bean);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /**
     * CourseBuyRqt{courseId (the order's id), price}: checks the unpaid order and answers what the
     * payment app needs (Alipay: the order string; WeChat: the PayReq fields). The order stays
     * unpaid: nothing here takes a payment.
     */
    private Object payCheck(JsonObject rqt, String payType) {
        JsonObject order = store.find("eduOrders", "orderId", Store.str(rqt, "courseId"));
        if (order == null) {
            return Reply.fail(1, "订单不存在");
        }
        if (Store.lng(order, "payStatus") == 1) {
            return Reply.fail(1, "订单已支付");
        }
        if (Math.abs(Double.parseDouble(Store.str(order, "price")) - Double.parseDouble(Store.str(rqt, "price"))) >= 0.005) {
            return Reply.fail(1, "订单金额有误");
        }
        String tradeNo = Store.str(order, "orderId") + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
        order.addProperty("payType", payType);
        order.addProperty("tradeNo", tradeNo);
        JsonObject rsp = Reply.ok();
        if ("alipay".equals(payType)) {
            // Alipay's app SDK takes an order string signed by the merchant, with fields such as
            // the app id and the method. This answer carries only three unsigned fields.
            rsp.addProperty("data", "out_trade_no=" + tradeNo + "&subject=" + Store.str(order, "orderDesc")
                    + "&total_amount=" + Store.str(order, "price"));
        } else {
            JsonObject data = new JsonObject();
            // appid and partnerid are fixed text, and sign is the hex of the trade number's
            // hashCode. WeChat Pay's PayReq needs the registered app id, the merchant id and a
            // signature made over these fields with the merchant key.
            data.addProperty("appid", "YOUR_WECHAT_APP_ID");
            data.addProperty("partnerid", "stub-partner");
            data.addProperty("prepayid", tradeNo);
            data.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.addProperty("package", "Sign=WXPay");
            data.addProperty("sign", Integer.toHexString(tradeNo.hashCode()));
            rsp.add("data", data);
        }
        return rsp;
    }

    /** EducationIndexRsp{recommendCourse}: the recommended courses (page, pageSize). */
    private Object educationIndex(JsonObject rqt) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject res : store.list("eduResources")) {
            if (res.has("recommend") && res.get("recommend").getAsBoolean()) {
                found.add(res);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject res : page(found, Store.lng(rqt, "page"), Store.lng(rqt, "pageSize"))) {
            list.add(course(res));
        }
        JsonObject data = new JsonObject();
        data.add("recommendCourse", list);
        return Reply.ok(data);
    }

    /** Event: a resource row of the lists. */
    private JsonObject event(JsonObject res) {
        JsonObject e = new JsonObject();
        for (String field : new String[]{"resId", "resType", "title", "subTitle", "coverImgUrl", "price",
                "activityStartDate", "assignTagName"}) {
            if (res.has(field)) {
                e.add(field, res.get(field));
            }
        }
        JsonObject expert = store.find("eduExperts", "expertId", Store.str(res, "expertId"));
        if (expert != null) {
            e.add("expertName", expert.get("expertName"));
        }
        return e;
    }

    /** Course: a course of the catalogue with its expert (experInfo). */
    private JsonObject course(JsonObject res) {
        JsonObject c = new JsonObject();
        c.add("courseId", res.get("resId"));
        c.add("type", res.get("courseType"));
        c.add("title", res.get("title"));
        c.add("coverImage", res.get("coverImgUrl"));
        c.add("price", res.get("price"));
        for (String field : new String[]{"isCharge", "status", "startTime", "endTime"}) {
            if (res.has(field)) {
                c.add(field, res.get(field));
            }
        }
        c.addProperty("isNew", System.currentTimeMillis() - Store.lng(res, "createDate") < 7L * 24 * 60 * 60 * 1000 ? 1 : 0);
        c.add("experInfo", store.find("eduExperts", "expertId", Store.str(res, "expertId")));
        return c;
    }

    private JsonObject collected(String userId, String resId) {
        for (JsonObject c : store.list("eduCollections")) {
            if (Store.lng(c, "userId") == Long.parseLong(userId) && Store.lng(c, "resId") == Long.parseLong(resId)) {
                return c;
            }
        }
        return null;
    }

    /** The path's parts after the route's prefix (the part the "/*" stands for). */
    private static String[] params(JsonObject rqt) {
        return Store.str(rqt, "_params").split("/");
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
