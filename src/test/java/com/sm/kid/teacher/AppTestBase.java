package com.sm.kid.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sm.kid.stub.server.StubServer;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.home.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tests of the app's jobs: each test gets a fresh stand-in school server, in-process on
 * a free port; the app's settings point its requests and uploads there, and the JVM's proxy its
 * picture loads. Every such test runs in this one Robolectric configuration (signed requests load a
 * native library once per JVM). It also holds what the tests share: opening screens, answering
 * dialogs, reading lists and the server's store.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The seed's teacher account. */
    protected static final String USER_NAME = "13800000001";
    /**
     * The password of the seed's teacher account.
     */
    protected static final String PASSWORD = "123456";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; server.port() gives the one actually bound.
        server = StubServer.start(0);
        System.setProperty("kid.server", "http://127.0.0.1:" + server.port());
        System.setProperty("qiniu.upload.host", "127.0.0.1:" + server.port());
        // The JVM's standard proxy properties route plain HTTP loads to the stub server, whatever
        // host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        // Cleared so no later test in the same JVM sends requests to this stopped server's port.
        System.clearProperty("kid.server");
        System.clearProperty("qiniu.upload.host");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
        // Leaves no logged-in user behind for the next test.
        UserSingleton.setInstance(new TeacherUserInfo.UserInfo());
    }

    /** Logs in with the seed's account through the login screen, as a user does. */
    protected TeacherUserInfo.UserInfo loginAsTeacher() {
        // setup() runs create, start and resume.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUserName)).setText(USER_NAME);
        ((EditText) login.findViewById(R.id.edtPasswd)).setText(PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        // The login screen finishes only after a successful login. A failed login ends in the 10 s
        // timeout.
        waitUntil(login::isFinishing);
        return UserSingleton.getInstance();
    }

    /** Runs the main looper until the condition holds (background requests answer meanwhile). */
    protected static void waitUntil(Condition condition) {
        // 10000 ms = 10 s of wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the main-looper tasks posted so far, including callbacks that background
            // requests posted meanwhile.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            // The condition is checked before the timeout, so one that holds at the last moment
            // still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Gives background threads time to answer and post to the main looper.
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
        // 500 ms of wall-clock time. end is final so the lambda can capture it.
        final long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Starts the screen of the intent, as the caller opened it, and lets its first requests answer. */
    protected static Activity open(Intent intent) {
        try {
            // The intent must name an explicit component, or getComponent() returns null here.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that the activity started last, checked against the class, with the intent it was given. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compares names, so a missing intent fails this assertion instead of throwing a
        // NullPointerException.
        assertEquals(cls.getName(), intent == null ? null : intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The latest dialog's title. */
    protected static String dialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    /** The latest dialog's message (or title, when it has no message). */
    protected static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence message = shadowOf(dialog).getMessage();
        // An empty message falls back to the title. String.valueOf turns a null title into "null".
        return String.valueOf(message != null && message.length() > 0 ? message : shadowOf(dialog).getTitle());
    }

    /** Clicks the dialog item with this text in the latest list dialog. */
    protected static void chooseInDialog(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) {
            // contentEquals compares the characters, so a styled item still matches a plain
            // string.
            if (item.contentEquals(items[i])) {
                shadowOf(dialog).clickOnItem(i);
                settle();
                return;
            }
        }
        // Reached only when no item matches.
        throw new AssertionError("no dialog item " + item);
    }

    /** Clicks the latest dialog's positive button. */
    protected static void confirmDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The stored record of the kind whose field has the value, or null. */
    protected JsonObject stored(String kind, String field, String value) {
        return server.store().find(kind, field, value);
    }

    /** The texts of each row of the list's adapter (header and footer views too), as the rows show them. */
    protected static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        for (View row : rowViews(list)) {
            rows.add(texts(row));
        }
        return rows;
    }

    /** The texts of the list's item rows (not its header and footer views), as the rows show them. */
    protected static List<String> items(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        // A ListView with header or footer views wraps its adapter, so the item rows sit between
        // them. For example, 1 header, 5 items and 1 footer give a count of 7 and items at
        // positions 1 to 5.
        int from = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        int to = list.getAdapter().getCount() - (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0);
        for (int i = from; i < to; i++) {
            // With no view to reuse, the adapter builds a fresh row, and the rows on screen are
            // left alone.
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** A new view of each row of the list's adapter (header and footer views too). */
    protected static List<View> rowViews(AdapterView<?> list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /** The views that the list holds now (a RecyclerView's rows as it laid them out). */
    protected static List<View> children(ViewGroup list) {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            children.add(list.getChildAt(i));
        }
        return children;
    }

    /** The view that the list holds now whose texts hold the text. */
    protected static View childShowing(ViewGroup list, String text) {
        for (View child : children(list)) {
            if (texts(child).contains(text)) {
                return child;
            }
        }
        // The message lists what the list shows now, to help spot the row that is missing.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Every visible text in the view and its children (not into lists), joined by "|". */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb, false);
        return sb.toString();
    }

    /** Every visible text in the view and its children, into the rows that its lists hold now too, joined by "|". */
    protected static String textsWithLists(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb, true);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb, boolean intoLists) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Every text is followed by "|", so "周一" and "晴" give "周一|晴|", and an empty TextView
            // adds a bare "|".
            sb.append(((TextView) view).getText()).append('|');
        }
        // An AdapterView's children are only the rows laid out now, so they are entered only on
        // request. A RecyclerView is not an AdapterView and is always entered.
        if (view instanceof ViewGroup && (intoLists || !(view instanceof AdapterView))) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb, intoLists);
            }
        }
    }

    /**
     * A single method, so lambdas and method references can be passed to waitUntil.
     */
    public interface Condition {
        boolean holds();
    }
}
