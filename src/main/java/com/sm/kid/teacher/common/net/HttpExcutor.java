/*
 * Performs the HTTP exchange through OkHttpUtils and turns a 200 response body into the requested
 * class with Gson. Requests outside the website prefix carry a signature header computed by
 * AuthUtil from the JSON body. The method type decides where the JSON goes: as the body for POST,
 * as query parameters for GET, or as both for PUT and DELETE. Successful responses for APIs listed
 * in CacheDataConfig are written to the response cache under a key built from the URL and the
 * request JSON, which HttpCommand reads back when offline.
 */
package com.sm.kid.teacher.common.net;

import android.text.TextUtils;

import com.fenretix.app.jnit.util.AuthUtil;
import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.teacher.common.constant.CacheDataConfig;
import com.sm.kid.teacher.common.util.StringBLLUtil;
import com.sm.kid.teacher.factory.CacheDBSington;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

/** HTTP请求工具类 */
public final class HttpExcutor{

    private static final String TAG = HttpExcutor.class.getSimpleName();

    public enum ContentType {
        JSON, XML
    }

    public enum MethodType {
        GET, POST, PUT, DELETE
    }

    /**
     * Returns null only for an empty URL or a body that Gson parses to null. A non-200 status, a
     * missing body or no matching method type ends in an exception that is rethrown to the caller.
     */
    @SuppressWarnings("unchecked")
    public <T> T postData(String url, String rqtJson,
                          Class<T> rspClz, ContentType contentType, final MethodType methodType) throws Exception {
        T rsp = null;
        if (TextUtils.isEmpty(url)) {
            return rsp;
        }

        try {
            Map<String,String> header = new HashMap<String,String>();
            if(!url.startsWith("http://academy-portal.example/website")){
                String signCode = AuthUtil.getSignCode("app", rqtJson);
                header.put("signature",signCode);
            }

            Response response = null;

            if (methodType == MethodType.POST) {
                response = OkHttpUtils.postString()
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .url(url)
                        .content(rqtJson)
                        .headers(header)
                        .build()
                        .execute();

            } else if (methodType == MethodType.GET) {

                response = OkHttpUtils.get().url(url).params(jsonToMap(rqtJson)).headers(header)
                        .build().execute();
            } else if (methodType == MethodType.PUT) {
                response = OkHttpUtils.put().url(JsonCombineUrl(url, rqtJson)).requestBody(rqtJson).headers(header)
                        .build().execute();
            } else if (methodType == MethodType.DELETE) {
                response = OkHttpUtils.delete().url(JsonCombineUrl(url, rqtJson)).requestBody(rqtJson).headers(header)
                        .build().execute();
            }

            // httpStatus is assigned inside the condition, so the exception text reports the real
            // code; for example, a 500 reply throws "httpStatus == 500", and a 200 reply with no
            // body throws "httpStatus == 200".
            int httpStatus = 0;

            if (response != null && (httpStatus = response.code()) == 200 && response.body() != null) {
                // The body is read into a string once and reused for both parsing and caching,
                // since an OkHttp response body can be consumed only once.
                String jObj = response.body().string();
                rsp = GsonUtil.getGsonInstance().fromJson(jObj, rspClz);

                // 接口数据缓存到数据库
                if (CacheDataConfig.isContainsAPI(url)) {
                    String rqtKey = CacheDataConfig.keyConstruct(url, rqtJson);
                    CacheDBSington.getInstance().saveData(rqtKey, jObj);
                }
            } else {
                if (response != null)
                    throw new Exception("httpStatus == " + httpStatus);
                else
                    throw new Exception("Response is null");
            }
        } catch (Exception e) {
            throw e;
        }

        return rsp;
    }

    /**
     * json字符串转map
     *
     * @param jsonStr
     * @return
     */
    public Map jsonToMap(String jsonStr) {
        // Only top-level keys are copied, and getString turns numbers, nested objects and arrays
        // into their text form. Input that is not a JSON object leaves the map empty instead of
        // failing.
        Map<String, String> outMap = new HashMap<String, String>();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // 最外层解析
            Iterator<String> nameItr = jsonObj.keys();
            String name;
            while (nameItr.hasNext()) {
                name = nameItr.next();
                outMap.put(name, jsonObj.getString(name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outMap;
    }

    /**
     * json拼接成url
     */
    public String JsonCombineUrl(String url, String jsonStr) {
        // Example: {"id":3,"name":"a"} becomes url?id=3&name=a, with pairs in HashMap iteration
        // order and values appended as they are. An empty map leaves the URL unchanged.
        Map<String, String> mapData = jsonToMap(jsonStr);

        if (mapData != null && mapData.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder("?");
            for (String e : mapData.keySet()) {
                String value = mapData.get(e);
                if (value != null) {
                    stringBuilder.append(e).append("=").append(value).append("&");
                }
            }

            String urlAppend = StringBLLUtil.removeSuffix(stringBuilder.toString(), 1);
            // The length check skips appending when only the leading "?" would remain.
            if (!TextUtils.isEmpty(urlAppend) && urlAppend.length() > 1) {
                url += urlAppend;
            }
        }
        return url;
    }
}
