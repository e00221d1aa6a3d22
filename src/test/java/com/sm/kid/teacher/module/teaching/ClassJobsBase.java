package com.sm.kid.teacher.module.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sm.kid.teacher.R;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the tests of child, teacher and class management share: a principal, opened screens, action sheets, messages. */
public abstract class ClassJobsBase extends TeachingJobsBase {

    /** Logs in with the seed's account made a principal (appType 1), through the login screen. */
    protected void loginAsPrincipal() {
        // appType is set on the stored teacher before logging in, so the login answer carries the
        // principal type.
        server.store().find("teachers", "userName", USER_NAME).addProperty("appType", 1);
        loginAsTeacher();
    }

    /** Starts the screen that the activity opened last with startActivity. */
    protected static Activity next(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** Hands the finished screen's result to the screen that opened it. */
    protected static void giveResult(Activity caller, ShadowActivity.IntentForResult opened, Activity finished) {
        // Robolectric does not deliver results between built activities; this passes the finished
        // screen's code and data by hand.
        shadowOf(caller).receiveResult(opened.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    protected static void set(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the screen's right button and checks the message it shows. */
    protected static void expect(Activity activity, String message) {
        expect(activity, R.id.right_btn, message);
    }

    protected static void expect(Activity activity, int button, String message) {
        // Clearing old toasts means an earlier message cannot satisfy the check. If the click
        // shows nothing, the latest toast is null and the check fails.
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        settle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Clicks the item with this text in the action sheet shown last. */
    protected static void sheet(String item) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Searches the whole dialog for a Button with exactly this text.
        View button = find(sheet.getWindow().getDecorView(), item);
        assertTrue("no sheet item " + item, button != null);
        button.performClick();
        settle();
    }

    private static View find(View view, String text) {
        // Only Buttons match, so a label with the same text is never clicked.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing matches; sheet() turns that into an assertion failure.
        return null;
    }
}
