// Stand-in for the school's back end, which can't be had: the answers' common shape.
package com.sm.kid.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The shape of BaseResponse: flag (0 = success), msg, point, and the data the caller reads. The app
 * shows every msg it gets, so a success carries none unless the caller means one to show.
 */
public final class Reply {

    private Reply() {
    }

    public static JsonObject ok() {
        JsonObject rsp = new JsonObject();
        rsp.addProperty("flag", 0);
        rsp.addProperty("msg", "");
        rsp.addProperty("point", 0);
        return rsp;
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject rsp = ok();
        rsp.add("data", data);
        return rsp;
    }

    public static JsonObject fail(int flag, String msg) {
        JsonObject rsp = new JsonObject();
        rsp.addProperty("flag", flag);
        rsp.addProperty("msg", msg);
        rsp.addProperty("point", 0);
        return rsp;
    }
}
