/*
 * Robolectric tests for the points screen, the points mall it opens and daily sign-in. The points
 * test checks the figures shown and that 兑换 starts the mall with an auto-login URL, then builds
 * the mall from that intent to check what its web view loaded. The sign-in test signs in from the
 * class tab, checks today is marked in the calendar and that a second sign-in the same day is
 * refused. Started activities are found by polling getNextStartedActivity, since they start after
 * asynchronous requests.
 */
package com.sm.kid.teacher.module.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sm.kid.teacher.AppTestBase;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.home.ui.MainActivity;
import com.sm.kid.teacher.module.more.ui.AboutCreditActivity;
import com.sm.kid.teacher.module.more.ui.DuibaCreditActivity;
import com.sm.kid.teacher.module.more.ui.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** My points, the points mall and the sign-in calendar. */
public class PointsJobsTest extends AppTestBase {

    /** The points, level and rank; "兑换" logs into the points mall and opens it. */
    @Test
    public void pointsShowLevelAndRankAndOpenTheMall() {
        loginAsTeacher();
        AboutCreditActivity credit = show(AboutCreditActivity.class);
        assertEquals("150", text(credit, R.id.creditNum));
        assertEquals("LV1", text(credit, R.id.creditLevel));
        // 150 points with 50 missing means the next level starts at 200.
        assertEquals("还差50分即可升级到LV2", text(credit, R.id.levelTip));
        assertEquals("50", text(credit, R.id.percentNum));
        assertEquals("恭喜你超过了", text(credit, R.id.tip));

        credit.findViewById(R.id.duiba).performClick();
        Intent[] started = new Intent[1];
        // Activities started earlier are skipped until the mall appears; the array lets the lambda
        // hand the intent out.
        waitUntil(() -> (started[0] = shadowOf(credit).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(DuibaCreditActivity.class.getName()));
        assertEquals("http://www.duiba.example/autoLogin/autologin?uid=1001&credits=150", started[0].getStringExtra("url"));
        // The mall is built from the captured intent so its web view can be checked for the URL it
        // loaded.
        DuibaCreditActivity mall = Robolectric.buildActivity(DuibaCreditActivity.class, started[0]).setup().get();
        assertEquals("http://www.duiba.example/autoLogin/autologin?uid=1001&credits=150",
                shadowOf(findWebView(mall.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /**
     * Depth-first search of the view tree; returns the first WebView found, or null if there is
     * none.
     */
    private static android.webkit.WebView findWebView(android.view.View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** Signing in on the class page opens the calendar with today marked; once a day only. */
    @Test
    public void signInMarksTodayOnTheCalendar() {
        loginAsTeacher();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.classTab).performClick();
        settle();
        main.findViewById(R.id.lySignin).performClick();
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(SignInActivity.class.getName()));
        // Signing in adds one record; the store then holds two sign-ins.
        assertEquals(2, server.store().list("signIns").size());

        SignInActivity calendar = Robolectric.buildActivity(SignInActivity.class, started[0]).setup().get();
        settle();
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        java.util.ArrayList<android.view.View> days = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT also matches labels that only contain the text, so a day such as 1
        // also matches 10 or 21; the loop then keeps exact matches only.
        calendar.findViewById(R.id.calendar).findViewsWithText(days, today, android.view.View.FIND_VIEWS_WITH_TEXT);
        boolean marked = false;
        for (android.view.View d : days) {
            // Today's cell counts as marked only when its text is exactly the day and its color is
            // white.
            marked |= today.equals(((TextView) d).getText().toString()) && ((TextView) d).getCurrentTextColor() == Color.WHITE;
        }
        assertTrue(marked);
        calendar.findViewById(R.id.checkCredit).performClick();
        assertEquals(AboutCreditActivity.class.getName(), shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());

        // A second sign-in the same day only shows a toast; the record count stays at two.
        main.findViewById(R.id.lySignin).performClick();
        waitUntil(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.store().list("signIns").size());
    }
}
