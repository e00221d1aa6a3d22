/*
 * Drives HttpCommand.genericMethod against the stub server and reads back what arrived through
 * server.lastRequest(). The first test sends one OnlineParamRqt with each MethodType and compares
 * method, path, signature header, body and query, then checks the academy host and a 404. The
 * second logs in twice from different device ids to reach flag 1005 and its dialog. The third
 * fills the cache with an online call, cuts the network through the ConnectivityManager shadow,
 * and gets the same answer without a new request.
 */
package com.sm.kid.teacher.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenretix.app.jnit.util.AuthUtil;
import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.common.util.Md5Util;
import com.sm.kid.stub.server.StubServer;
import com.sm.kid.teacher.AppTestBase;
import com.sm.kid.teacher.common.model.OnlineParamRqt;
import com.sm.kid.teacher.common.model.OnlineParamRsp;
import com.sm.kid.teacher.factory.InnerUserSingleton;
import com.sm.kid.teacher.module.edu.entity.InnerUserInfo;
import com.sm.kid.teacher.module.home.entity.LoginRqt;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.home.ui.LoginActivity;
import com.sm.kid.teacher.module.teaching.entity.CourseScheduleWeekRes;
import com.sm.kid.teacher.module.teaching.entity.SyllabusSchoolIndexParam;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class HttpCommandTest extends AppTestBase {

    private static final String PARAM_URL = "https://service.example/kid4/app/param/get";
    private static final String LOGIN_URL = "https://service.example/kid4/teacher/login";
    /**
     * The key every OnlineParamRqt here carries; the query check looks for "key=" followed by this
     * value.
     */
    private static final String KEY = "KEY_IGNORE_GROUP_IDS1001";
    /** Cached (CacheDataConfig), as SyllabusActivity calls it. */
    private static final String CACHED_URL = "https://api.example/kid4/school/course/getCourseSchedulePlatformWeek";

    private static OnlineParamRqt paramRqt() {
        OnlineParamRqt rqt = new OnlineParamRqt();
        rqt.setKey(KEY);
        return rqt;
    }

    @Test
    public void eachMethodSendsTheSignedRequestAndAcademyRequestsGoUnsignedAndStripped() throws Exception {
        OnlineParamRqt rqt = paramRqt();
        // json is the exact Gson text of rqt; the signature is computed on it with "app", and
        // every non-GET body must equal it character for character.
        String json = GsonUtil.getGsonInstance().toJson(rqt);
        for (HttpExcutor.MethodType method : HttpExcutor.MethodType.values()) {
            // The stub answers the param API with data "[]" for every method.
            OnlineParamRsp rsp = HttpCommand.genericMethod(null, rqt, PARAM_URL, OnlineParamRsp.class, method);
            assertEquals("[]", rsp.getData());
            StubServer.RecordedRequest sent = server.lastRequest();
            assertEquals(method.name(), sent.method);
            assertEquals("/kid4/app/param/get", sent.path);
            assertEquals(AuthUtil.getSignCode("app", json), sent.headers.getFirst("signature"));
            // POST sends the JSON as the body, GET as the query, PUT and DELETE as both.
            assertEquals(method == HttpExcutor.MethodType.GET ? "" : json, sent.body);
            assertEquals(method != HttpExcutor.MethodType.POST, sent.query != null && sent.query.contains("key=" + KEY));
        }

        // The academy host: the academy user's id, no signature, and no device or session fields.
        InnerUserSingleton.setInstance(GsonUtil.getGsonInstance().fromJson("{\"userId\":77}", InnerUserInfo.class));
        try {
            HttpCommand.genericMethod(null, paramRqt(), "http://academy-portal.example/website/homepage/app",
                    OnlineParamRsp.class, HttpExcutor.MethodType.POST);
        } finally {
            InnerUserSingleton.setInstance(null);
        }
        StubServer.RecordedRequest sent = server.lastRequest();
        assertEquals("/website/homepage/app", sent.path);
        assertNull(sent.headers.getFirst("signature"));
        JSONObject body = new JSONObject(sent.body);
        assertEquals(77, body.getLong("userId"));
        assertEquals(KEY, body.getString("key"));
        assertFalse(body.has("phoneType") || body.has("version") || body.has("appType"));

        // A failing HTTP status (an unknown path answers 404) gives null.
        assertNull(HttpCommand.genericMethod(null, rqt, "https://service.example/kid4/no/such/api", OnlineParamRsp.class));
        // The path check shows the request did reach the server, so the null comes from the
        // failing status and not from a call that was never made.
        assertEquals("/kid4/no/such/api", server.lastRequest().path);
    }

    @Test
    public void aLoginOnAnotherDeviceEndsTheSessionWithTheReloginDialog() {
        // The activity built next only hosts the dialog expected after the session is lost.
        loginAsTeacher();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Logging in again on this device (as MainActivity does on each start) keeps the session.
        assertTrue(HttpCommand.genericMethod(null, loginRqt(), LOGIN_URL, TeacherUserInfo.class).isSuc());
        // A flag of 0 on the param call shows the session is still valid after logging in again
        // from the same device.
        assertEquals(0, HttpCommand.genericMethod(activity, paramRqt(), PARAM_URL, OnlineParamRsp.class).getFlag());

        LoginRqt other = loginRqt();
        // Only the device id differs from the first login; this second login takes over the
        // session, so the next call from this device gets flag 1005.
        other.setDeviceId("another-phone");
        assertTrue(HttpCommand.genericMethod(null, other, LOGIN_URL, TeacherUserInfo.class).isSuc());
        OnlineParamRsp rsp = HttpCommand.genericMethod(activity, paramRqt(), PARAM_URL, OnlineParamRsp.class);
        assertEquals(1005, rsp.getFlag());
        // The dialog is read after settle(): its title, the single negative 重新登录 button, and that
        // it cannot be cancelled away.
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的账号已在其他设备登录", shadowOf(dialog).getTitle().toString());
        assertEquals("重新登录", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    private static LoginRqt loginRqt() {
        LoginRqt rqt = new LoginRqt();
        rqt.setUserName(USER_NAME);
        // The password goes as its lowercase MD5 text, as Md5Util.md5lower gives it.
        rqt.setPasswd(Md5Util.md5lower(PASSWORD));
        return rqt;
    }

    @Test
    public void offlineTheAnswerComesFromTheCacheThatAnOnlineCallFilled() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SyllabusSchoolIndexParam param = new SyllabusSchoolIndexParam();
        param.setPlatformId(1L); // the seed's school, class and course week
        param.setClassId(101L);
        param.setDateStart(1796601600000L);
        // The end is 7 × 24 × 3600 × 1000 − 1 = 604,799,999 ms after the start, the last
        // millisecond of a seven-day span.
        param.setDateEnd(1796601600000L + 7 * 24 * 3600 * 1000L - 1);
        // CACHED_URL is a cached address, so this two-day answer is what the offline call must
        // reproduce.
        CourseScheduleWeekRes online = HttpCommand.genericMethod(activity, param, CACHED_URL, CourseScheduleWeekRes.class);
        assertEquals(2, online.getData().getCourseDailyList().size());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi as the active network is what makes the next call answer from the
        // cache.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // Holding the last recorded request lets assertSame prove that the offline call sent
        // nothing to the server.
        StubServer.RecordedRequest last = server.lastRequest();
        CourseScheduleWeekRes offline = HttpCommand.genericMethod(activity, param, CACHED_URL, CourseScheduleWeekRes.class);
        assertSame(last, server.lastRequest());
        // Compared as Gson JSON text, since the two responses are separate objects.
        assertEquals(GsonUtil.getGsonInstance().toJson(online), GsonUtil.getGsonInstance().toJson(offline));
        settle();
        assertEquals("当前网络状态不佳", ShadowToast.getTextOfLatestToast());
        // An address that isn't cached has nothing to give offline.
        assertNull(HttpCommand.genericMethod(activity, paramRqt(), PARAM_URL, OnlineParamRsp.class));
    }
}
