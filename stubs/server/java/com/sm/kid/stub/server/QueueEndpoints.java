// Stand-in for the school's back end, which can't be had: the request that the upload queue commits.
package com.sm.kid.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The class-circle post (ClassCircleCreateActivity), committed by the upload queue (UploadTask)
 * once its photos, videos and voice are uploaded.
 */
public class QueueEndpoints {

    private final Store store;

    public QueueEndpoints(Store store) {
        this.store = store;
    }

    public void addTo(Map<String, Handler> routes) {
        routes.put("/kid4/school/class/teacher/saveArticle", this::saveArticle);
    }

    /** ClassCircleCreateRqt → a new "classCircles" record in the shape of ClassCircleIndex. */
    private Object saveArticle(JsonObject rqt) {
        JsonObject teacher = store.find("teachers", "userId", Store.str(rqt, "userId"));
        JsonObject article = new JsonObject();
        article.addProperty("msgType", "classcircle");
        article.add("editorId", rqt.get("userId"));
        article.add("editorName", rqt.get("editorName"));
        article.add("headImgUrl", teacher == null ? null : teacher.get("portraitUrl"));
        article.add("articleContent", rqt.get("content"));
        article.add("articlePlace", rqt.get("articlePlace"));
        article.add("voiceUrl", rqt.get("voiceUrl"));
        article.add("voiceTime", rqt.get("voiceTime"));
        article.add("classIds", rqt.get("classIds"));
        article.addProperty("createdTime", System.currentTimeMillis());
        JsonArray photoList = new JsonArray();
        if (rqt.has("photoList") && rqt.get("photoList").isJsonArray()) {
            for (JsonElement e : rqt.getAsJsonArray("photoList")) {
                JsonObject photo = new JsonObject();
                for (String field : new String[]{"imageOriginalType", "imageOriginalUrl", "imageThumbailUrl"}) {
                    photo.add(field, e.getAsJsonObject().get(field));
                }
                photoList.add(photo);
            }
        }
        article.add("photoList", photoList);
        store.insert("classCircles", "articleId", article);
        return Reply.ok();
    }
}
