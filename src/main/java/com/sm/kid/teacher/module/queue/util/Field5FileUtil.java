/*
 * Finds local media files referenced anywhere in an upload request, then later swaps their paths
 * for remote URLs. findPrepareUploadField serializes the request with Gson and flattens every leaf
 * value through the two recursive parsers. It keeps existing files under the image, record or
 * video folders, or ending in .mp4, each with an upload file name. replacePrepareUploadFiled later
 * takes those units back with remote URLs filled in, rewrites the JSON text and deserializes it to
 * the request's own class.
 */
package com.sm.kid.teacher.module.queue.util;

import android.text.TextUtils;

import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.teacher.common.constant.FileNameConfig;
import com.sm.kid.teacher.common.model.BaseRequest;
import com.sm.kid.teacher.module.queue.entity.FieldFilePathUnit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查找指定字段内的文件路径
 */
public class Field5FileUtil {

    /*
    * 寻找准备要上传的字段和文件
    * */
    public static List<FieldFilePathUnit> findPrepareUploadField(BaseRequest request) {

        // Keyed by generated file name, so two fields with the same image or record path collapse
        // to one upload. Video names are fresh UUIDs on each pass, so repeated video paths are not
        // merged.
        Map<String, FieldFilePathUnit> mapResult = new HashMap<>();

        String json = GsonUtil.getGsonInstance().toJson(request);

        try {
            List<FieldFilePathUnit> listKV = new ArrayList<>();
            parserJsonObject(new JSONObject(json), listKV);

            for (FieldFilePathUnit e : listKV) {
                // A value qualifies when it is non-empty, contains one of the three media folders
                // or ends in .mp4 in any letter case, and exists on disk.
                if (!TextUtils.isEmpty(e.getLocalFileURL()) &&
                        (e.getLocalFileURL().contains(FileNameConfig.FILE_IMAGE_PATH) || //图片
                        e.getLocalFileURL().contains(FileNameConfig.FILE_RECORD_PATH) || //语音
                        e.getLocalFileURL().contains(FileNameConfig.FILE_VIDEO_PATH) || //视频
                        e.getLocalFileURL().toUpperCase().endsWith(".MP4")) && new File(e.getLocalFileURL()).exists()) {
                    int lastIndex = e.getLocalFileURL().lastIndexOf("/");
                    if (lastIndex >= 0) {
                        // For example, a path ending in "/abc" under the image folder becomes
                        // "abc.jpg", a video or .mp4 path gets a new UUID name ending in .mp4, and
                        // a record path keeps "abc". Paths with no slash are skipped.
                        String strFileName = e.getLocalFileURL().substring(lastIndex + 1);
                        if (e.getLocalFileURL().contains(FileNameConfig.FILE_IMAGE_PATH)) {
                            strFileName = strFileName + ".jpg";
                        } else if (e.getLocalFileURL().contains(FileNameConfig.FILE_VIDEO_PATH) ||
                                e.getLocalFileURL().toUpperCase().endsWith(".MP4")) {
                            strFileName = UUIDUtil.createUUIDWithSuffix(".mp4");
                        }
                        FieldFilePathUnit model = new FieldFilePathUnit();
                        model.setFileName(strFileName);
                        model.setLocalFileURL(e.getLocalFileURL());
                        mapResult.put(strFileName, model);
                    }
                }
            }
        } catch (Exception e) {
            // A failure is only logged. Whatever units were already put in the map are still
            // returned, which may be none.
            e.printStackTrace();
        }

        return new ArrayList<>(mapResult.values());
    }

    private static void parserJsonObject(JSONObject jsonObject, List<FieldFilePathUnit> listKV)
            throws Exception {

        if (jsonObject == null || !jsonObject.keys().hasNext()) {
            return;
        }

        Iterator<String> it = jsonObject.keys();

        while (it.hasNext()) {
            String key = it.next();

            Object object = jsonObject.opt(key);

            if (object instanceof JSONObject) {
                parserJsonObject((JSONObject) object, listKV);
            } else if (object instanceof JSONArray) {
                parserJsonArray((JSONArray) object, listKV);
            } else {
                // Leaf values, including numbers and booleans, become units through
                // String.valueOf, so the filter above can treat every leaf as a possible path.
                FieldFilePathUnit model = new FieldFilePathUnit();
                model.setFileName(null);
                model.setLocalFileURL(String.valueOf(object));
                listKV.add(model);
            }
        }
    }

    private static void parserJsonArray(JSONArray jsonArray, List<FieldFilePathUnit> listKV)
            throws Exception {

        // Mirrors parserJsonObject for arrays. Nested arrays and objects recurse, so paths at any
        // depth are found.
        if (jsonArray != null && jsonArray.length() != 0) {
            for (int n = 0; n < jsonArray.length(); n++) {
                Object object = jsonArray.get(n);
                if (object instanceof JSONObject) {
                    parserJsonObject((JSONObject) object, listKV);
                } else if (object instanceof JSONArray) {
                    parserJsonArray((JSONArray) object, listKV);
                } else {
                    FieldFilePathUnit model = new FieldFilePathUnit();
                    model.setFileName(null);
                    model.setLocalFileURL(String.valueOf(object));
                    listKV.add(model);
                }
            }
        }
    }

    /*
    * 替换request中已上传文件的地址
    * */
    public static BaseRequest replacePrepareUploadFiled(BaseRequest request, List<FieldFilePathUnit> listUnit) {
        BaseRequest result;

        try {
            String json = GsonUtil.getGsonInstance().toJson(request);

            for (FieldFilePathUnit e : listUnit) {
                if (!TextUtils.isEmpty(e.getRemoteFileURL())) {
                    // Every occurrence of the local path in the JSON text is replaced, whatever
                    // field it sits in. Units without a remote URL are skipped, so only uploaded
                    // files change.
                    json = json.replace(e.getLocalFileURL(), e.getRemoteFileURL());
                }
            }

            result = GsonUtil.getGsonInstance().fromJson(json, request.getClass());
        } catch (Exception err) {
            err.printStackTrace();
            // If serialization or parsing fails, the original request object is returned
            // unchanged.
            result = request;
        }

        return result;
    }

}
