package com.sm.kid.teacher.module.edu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sm.kid.teacher.AppTestBase;
import com.sm.kid.teacher.factory.InnerUserSingleton;
import com.sm.kid.teacher.module.home.ui.MainActivity;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The academy's job tests: the main screen's start logs the teacher into the academy. */
public abstract class EduJobsBase extends AppTestBase {

    /** Logs in through the login screen, opens the main screen it starts and waits for the academy login. */
    protected MainActivity main() {
        loginAsTeacher();
        // loginAsTeacher leaves the main screen as the application's next started activity. It is
        // taken from there and created.
        MainActivity main = (MainActivity) open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The inner user id stays 0 until the academy login returns. Academy calls made earlier
        // would run without it.
        waitUntil(() -> InnerUserSingleton.getInstance().getUserId() != 0);
        return main;
    }

    protected static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** The screen the activity started last, checked against the class; its long extra resId. */
    protected static long startedResId(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // A missing start or another screen fails here with both names, rather than later with a
        // NullPointerException or a wrong id.
        if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getName() + " but got " + next);
        }
        // 0 when the extra is absent, so a check for 1 or 5 fails instead of passing by default.
        return next.getLongExtra("resId", 0);
    }

    /** Lets the main looper's clock run on a little, so that views laid out anew draw their items. */
    protected static void frames() {
        // 100 ms is enough for the lists shown by a click to lay out their rows in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
