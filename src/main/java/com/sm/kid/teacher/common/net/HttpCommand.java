/*
 * Runs API calls through shared handling: it serializes the request to JSON with Gson and logs it
 * with the token masked. When the device is offline it answers from the response cache instead of
 * the network. Online calls go through HttpExcutor.postData. A BaseResponse result then drives UI
 * effects on the calling Activity: a message toast, a points-award toast, and, for flags 1005 or
 * 1006, a modal dialog that ends the session. The two genericMethod overloads differ in HTTP
 * method choice, parameter stripping, and how offline and failure toasts appear. All toasts share
 * one static Toast.
 */
package com.sm.kid.teacher.common.net;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.common.util.NetworkUtil;
import com.sm.kid.common.util.log.LogUtil;
import com.sm.kid.teacher.common.constant.CacheDataConfig;
import com.sm.kid.teacher.common.model.BaseRequest;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.service.XGBindService;
import com.sm.kid.teacher.common.ui.MainApp;
import com.sm.kid.teacher.factory.CacheDBSington;
import com.sm.kid.teacher.factory.InnerUserSingleton;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.home.ui.LoginActivity;
import com.sm.kid.teacher.module.home.ui.MainActivity;
import com.sm.kid.teacher.module.queue.service.UploadDataService;

import org.json.JSONObject;

/**
 * 网络请求封装类
 */
public final class HttpCommand {

    private static final String TAG = "API_Teacher";

    /**
     * POST-only variant. It returns null when the request or URL is missing, when the network call
     * throws, or when nothing is cached offline. A result that is not a BaseResponse comes back
     * untouched and skips every UI effect.
     */
    public static <T> T genericMethod(Context ctx, BaseRequest request, String url,
                                      Class<T> rspClz) {
        T rsp = null;
        if (request == null || TextUtils.isEmpty(url)) {
            return rsp;
        }

        // For the website prefix, the inner user's ID is set on the request before serialization,
        // so the JSON carries it. Unlike the other overload, no fields are stripped here.
        if (url.startsWith("http://academy-portal.example/website")) {
            request.setUserId(InnerUserSingleton.getInstance().getUserId());
        }
        try {
            String rqtJson = GsonUtil.getGsonInstance().toJson(request);
            // hideToken only changes the logged copy; rqtJson still carries the token sent to the
            // server.
            LogUtil.i(TAG, String.format("------%s----- %s", url, hideToken(rqtJson)));

            // 1.网络不通,返回之前接口缓存的数据
            if (!NetworkUtil.isConnected(MainApp.getInstance())) {
                // Offline: the answer comes from readCache, which gives null for APIs not listed
                // in CacheDataConfig or with no stored entry. The poor-network toast is shown in
                // either case.
                rsp = readCache(request, url, rspClz);
                toast2UI(ctx, "当前网络状态不佳");
                return rsp;
            }

            // 2.调用Http访问
            rsp = new HttpExcutor().postData(url, rqtJson, rspClz, HttpExcutor.ContentType.JSON, HttpExcutor.MethodType.POST);
            // postData throws on any non-200 status, so reaching here means a body was parsed. A
            // null parse, or a type that is not BaseResponse, skips the flag handling below.
            if (rsp == null || !(rsp instanceof BaseResponse)) {
                return rsp;
            }
        } catch (Exception e) {
            // Any exception, including the non-200 one from postData, ends the call with whatever
            // rsp holds (null when postData threw) and shows no toast in this overload.
            LogUtil.i(TAG, "TimeoutException:-->" + e.toString());
            return rsp;
        }

        BaseResponse rspDatas = (BaseResponse) rsp;

        // The server message is toasted for every flag except 1005 and 1006, whose message becomes
        // the dialog title instead. An empty message shows nothing because toast2UI skips it.
        if (rspDatas.getFlag() != 1005 && rspDatas.getFlag() != 1006)
            toast2UI(ctx, rspDatas.getMsg());

        // Example: a point value of 5 toasts the award text with 5 filled in. Since the Toast is
        // shared, this text can replace the message toast posted just before.
        if (rspDatas.getPoint() > 0) {
            String msg = String.format("恭喜你，奖励%d分!", rspDatas.getPoint());
            toast2UI(ctx, msg);
        }

        if (rspDatas.getFlag() == 99 && ctx != null && ctx instanceof Activity) {
            updateVersion((Activity) ctx, rspDatas);
        }

        // With no context passed, the main Activity is used if it is alive, so the dialog can
        // still appear. A finishing Activity is never used.
        if (rspDatas.getFlag() == 1005 || rspDatas.getFlag() == 1006) {
            if (ctx == null) {
                Activity temp = MainActivity.getInstance();
                if (temp != null && !temp.isFinishing())
                    ctx = temp;
            }

            if (ctx != null && ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
                loginedByOther((Activity) ctx, rspDatas);
            }
        }

        return rsp;
    }

    /**
     * Variant with a caller-chosen HTTP method. Compared with the first overload, it strips client
     * fields for the website prefix, gives per-API offline toasts, toasts on failure, and skips
     * the re-login dialog for the push-binding URL checked below.
     */
    public static <T> T genericMethod(final Context ctx, BaseRequest request, String url,
                                      Class<T> rspClz, HttpExcutor.MethodType methodType) {
        T rsp = null;
        if (request == null || TextUtils.isEmpty(url)) {
            return rsp;
        }

        try {
            String rqtJson = GsonUtil.getGsonInstance().toJson(request);
            // The request is serialized again after the user ID is set so the JSON includes it.
            // reduceParam then removes the client metadata fields from that JSON.
            if (url.startsWith("http://academy-portal.example/website")) {
                request.setUserId(InnerUserSingleton.getInstance().getUserId());
                rqtJson = reduceParam(GsonUtil.getGsonInstance().toJson(request));
            }
            LogUtil.i(TAG, String.format("------%s----- %s", url, hideToken(rqtJson)));

            // 1.网络不通,返回之前接口缓存的数据
            if (!NetworkUtil.isConnected(MainApp.getInstance())) {
                // Offline lookup is done inline so the toast can depend on the API. Listed APIs
                // toast only when CacheDataConfig marks them for an error tip; unlisted APIs
                // always toast.
                if (CacheDataConfig.isContainsAPI(url)) {
                    // The key is built from the same rqtJson later passed to postData, which saves
                    // under the same key, so offline reads match what the online path stored.
                    String rqtKey = CacheDataConfig.keyConstruct(url, rqtJson);
                    String rspCache = CacheDBSington.getInstance().loadData(rqtKey);
                    if (!TextUtils.isEmpty(rspCache)) {
                        rsp = GsonUtil.getGsonInstance().fromJson(rspCache, rspClz);
                    }

                    if (CacheDataConfig.isErrorTip(url))
                        toast2UI(ctx, "当前网络状态不佳");
                } else {
                    toast2UI(ctx, "当前网络状态不佳");
                }

                return rsp;
            }

            // 2.调用Http访问
            rsp = new HttpExcutor().postData(url, rqtJson, rspClz, HttpExcutor.ContentType.JSON, methodType);
            if (rsp == null || !(rsp instanceof BaseResponse)) {
                return rsp;
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "TimeoutException:-->" + e.toString());
            // Unlike the first overload, a failure here toasts the poor-network message. rsp is
            // null when postData threw.
            toast2UI(ctx, "当前网络状态不佳");
            return rsp;
        }

        BaseResponse rspDatas = (BaseResponse) rsp;

        if (rspDatas.getFlag() != 1005 && rspDatas.getFlag() != 1006)
            toast2UI(ctx, rspDatas.getMsg());

        if (rspDatas.getPoint() > 0) {
            String msg = String.format("恭喜你，奖励%d分!", rspDatas.getPoint());
            toast2UI(ctx, msg);
        }

        if (rspDatas.getFlag() == 99 && ctx != null && ctx instanceof Activity) {
            updateVersion((Activity) ctx, rspDatas);
        }

        // Here the passed context itself must be a live Activity, with no fallback to the main
        // Activity, and the push-binding URL never raises the dialog.
        if (ctx instanceof Activity && (rspDatas.getFlag() == 1005 || rspDatas.getFlag() == 1006)
                && !((Activity) ctx).isFinishing()
                && !url.equals("https://api.example/kid4/user/bindPushService")) {
            loginedByOther((Activity) ctx, rspDatas);
        }

        return rsp;
    }

    /**
     * One Toast shared by every call. It is created on first use and afterwards only given new
     * text, so a newer message takes over the same toast.
     */
    private static Toast toast = null;

    private static void toast2UI(final Context ctx, final String msg) {
        // Null or non-Activity contexts, and null or empty messages, are ignored, since the toast
        // is posted through the Activity's runOnUiThread.
        if (ctx == null || !(ctx instanceof Activity) || TextUtils.isEmpty(msg))
            return;

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This runs on the UI thread, so both creating and reusing the shared Toast happen
                // on that one thread.
                if (null == toast) {
                    toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(msg);
                }
                toast.show();
            }
        });
    }

    /**
     * Cache read used by the first overload. Only APIs listed in CacheDataConfig are looked up,
     * under a key built from the URL and the request JSON. A missing or empty cached string gives
     * null.
     */
    public static <T> T readCache(BaseRequest request, String url, Class<T> clz) {
        T rsp = null;
        if (request == null || TextUtils.isEmpty(url)) {
            return rsp;
        }

        String rqtJson = GsonUtil.getGsonInstance().toJson(request);
        if (CacheDataConfig.isContainsAPI(url)) {
            String rqtKey = CacheDataConfig.keyConstruct(url, rqtJson);
            String rspCache = CacheDBSington.getInstance().loadData(rqtKey);
            if (!TextUtils.isEmpty(rspCache)) {
                rsp = GsonUtil.getGsonInstance().fromJson(rspCache, clz);
            }
        }

        return rsp;
    }

    private static void updateVersion(final Activity ctx, final BaseResponse rsp) {
    }

    /**
     * Posts a non-cancelable dialog titled with the server message; its single button ends the
     * session. It stops the upload service if running, calls XGBindService.bindService with false,
     * resets the user singleton, logs out, opens the login screen and finishes the main Activity.
     */
    private static void loginedByOther(final Activity ctx, final BaseResponse rsp) {
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.AlertDialogMsg(ctx).setTitle(rsp.getMsg()).setNegativeButton("重新登录", new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (UploadDataService.getInstance() != null) {
                            UploadDataService.getInstance().stopService();
                        }
                        XGBindService.bindService(ctx, false);

                        // The user singleton gets a fresh UserInfo rather than null, so later
                        // reads receive an object.
                        UserSingleton.setInstance(new TeacherUserInfo.UserInfo());
                        MainApp.getInstance().logout(null);

                        ctx.startActivity(new Intent(ctx, LoginActivity.class));

                        // The main Activity is finished separately because ctx may be a different
                        // Activity; ctx itself is not finished here.
                        Activity activity = MainActivity.getInstance();
                        if (activity != null && !activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                }).setCancelable(false).create().show();
            }
        });
    }

    /**
     * 过滤掉哪些不应该的参数，目前过滤掉这几个:  "appType", "deviceId", "token", "phoneType", "version"
     *
     * @param jsonStr
     * @return
     */
    private static String reduceParam(String jsonStr) {
        // If parsing fails, jsonObject stays null and the input comes back unchanged. Removing a
        // key that is absent does nothing.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
            jsonObject.remove("appType");
            jsonObject.remove("deviceId");
            jsonObject.remove("token");
            jsonObject.remove("phoneType");
            jsonObject.remove("version");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : jsonStr;
    }

    /**
     * 日志输出前隐藏token
     */
    private static String hideToken(String jsonStr) {
        // Example: {"token":"abc","id":1} is logged with the token value replaced by ***. Text
        // that is not a JSON object is logged as it is.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("token")) {
                jsonObject.put("token", "***");
            }
            return jsonObject.toString();
        } catch (Exception e) {
            return jsonStr;
        }
    }
}
