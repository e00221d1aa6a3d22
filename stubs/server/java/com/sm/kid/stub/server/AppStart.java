// Starts the program as Android does, against the stand-in server (README, "Start"); not a test of its own.
package com.sm.kid.stub.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the stand-in server, points the app at it, and launches the manifest's launcher activity
 * (Robolectric makes the manifest's Application first). Then it goes on as a user does: the
 * guide's start button, with -Dstart.login=true the login form with the seed's account, with
 * -Dstart.tab=N a click on tab N. It prints the screen shown and its visible text and writes
 * start.png into the build folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("kid.server", "http://127.0.0.1:" + server.port());
        System.setProperty("qiniu.upload.host", "127.0.0.1:" + server.port());
        // Pictures load from the files host of the app's addresses: the JVM's proxy sends them here too.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity shown = open(launcher);

        if (shown.findViewById(id("start_Button")) != null) {
            ViewPager pager = (ViewPager) shown.findViewById(id("viewpage"));
            if (pager.getAdapter() != null) {
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            }
            shown = next(shown, "start_Button");
        }
        if (Boolean.getBoolean("start.login") && shown.findViewById(id("btnLogin")) != null) {
            ((EditText) shown.findViewById(id("edtUserName"))).setText("13800000001");
            ((EditText) shown.findViewById(id("edtPasswd"))).setText("123456");
            shown = next(shown, "btnLogin");
        }
        String tab = System.getProperty("start.tab");
        if (tab != null && shown.findViewById(id("tabGroup")) != null) {
            ((RadioGroup) shown.findViewById(id("tabGroup"))).getChildAt(Integer.parseInt(tab)).performClick();
            settle(1500);
        }

        dismissGuides(shown);
        View root = shown.getWindow().getDecorView();
        // The status bar's insets, which a device gives the window (the translucent bar's tint is laid over the top).
        int statusBar = shown.getResources().getDimensionPixelSize(
                shown.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        root.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(0, statusBar, 0, 0)).build());
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());

        StringBuilder text = new StringBuilder();
        visibleText(root, text);
        System.out.println("Screen: " + shown.getClass().getName());
        System.out.println("Text: " + text.toString().trim());

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The build folder: the parent of test-classes, which holds robolectric.properties.
        File png = new File(new File(ClassLoader.getSystemResource("robolectric.properties").toURI())
                .getParentFile().getParentFile(), "start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
        server.stop();
    }

    /** Clicks the view and opens the screen it starts (the current one when none). */
    private static Activity next(Activity current, String viewId) throws Exception {
        current.findViewById(id(viewId)).performClick();
        Intent intent = null;
        for (long end = System.currentTimeMillis() + 10000; intent == null && System.currentTimeMillis() < end; ) {
            settle(100);
            intent = shadowOf(current).getNextStartedActivity();
        }
        return intent == null ? current : open(intent);
    }

    /** Creates, starts and shows the activity of the intent, then follows the screens it passes on to by itself. */
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle(2500);
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && activity.isFinishing() ? open(next) : activity;
    }

    /** Taps away the one-time guide masks laid over the window (HighLight), as a user does. */
    private static void dismissGuides(Activity activity) throws InterruptedException {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (decor.getChildAt(i).getClass().getSimpleName().equals("HightLightView")) {
                decor.getChildAt(i).performClick();
                settle(300);
                i = decor.getChildCount();
            }
        }
    }

    /** Lets the main looper's clock and the background requests run for a while. */
    private static void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The text of the shown TextViews on screen, leaving out what an opaque later sibling covers. */
    private static void visibleText(View view, StringBuilder text) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence s = tv.getText().length() > 0 || !(view instanceof EditText) ? tv.getText() : "[" + tv.getHint() + "]";
            if (s.length() > 0) {
                text.append(s.toString().replace('\n', ' ')).append(" | ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!covered(group, i)) {
                    visibleText(group.getChildAt(i), text);
                }
            }
        }
    }

    private static boolean covered(ViewGroup group, int index) {
        View child = group.getChildAt(index);
        Rect rect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        for (int j = index + 1; j < group.getChildCount(); j++) {
            View above = group.getChildAt(j);
            if (above.isShown() && above.getBackground() != null
                    && new Rect(above.getLeft(), above.getTop(), above.getRight(), above.getBottom()).contains(rect)) {
                return true;
            }
        }
        return false;
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.sm.kid.teacher");
    }
}
