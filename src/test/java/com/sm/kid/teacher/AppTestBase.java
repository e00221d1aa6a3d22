package com.sm.kid.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.sm.kid.stub.server.StubServer;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.home.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests of the app's jobs: each test gets a fresh stand-in school server, in-process on
 * a free port; the app's settings point its requests and uploads there, and the JVM's proxy its
 * picture loads. Every such test runs in this one Robolectric configuration (signed requests load a
 * native library once per JVM).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The seed's teacher account. */
    protected static final String USER_NAME = "13800000001";
    protected static final String PASSWORD = "123456";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("kid.server", "http://127.0.0.1:" + server.port());
        System.setProperty("qiniu.upload.host", "127.0.0.1:" + server.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        System.clearProperty("kid.server");
        System.clearProperty("qiniu.upload.host");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
        UserSingleton.setInstance(new TeacherUserInfo.UserInfo());
    }

    /** Logs in with the seed's account through the login screen, as a user does. */
    protected TeacherUserInfo.UserInfo loginAsTeacher() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUserName)).setText(USER_NAME);
        ((EditText) login.findViewById(R.id.edtPasswd)).setText(PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        waitUntil(login::isFinishing);
        return UserSingleton.getInstance();
    }

    /** Runs the main looper until the condition holds (background requests answer meanwhile). */
    protected static void waitUntil(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts an activity and lets its first requests answer. */
    protected static <T extends Activity> T show(Class<T> cls) {
        T activity = Robolectric.buildActivity(cls).setup().get();
        settle();
        return activity;
    }

    /** Idles the main looper a while so that pending requests and their callbacks finish. */
    protected static void settle() {
        final long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Every visible text in the view and its children (not into lists), joined by "|". */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    public interface Condition {
        boolean holds();
    }
}
