/*
 * Exercises PullToRefreshListView with real touch events. drag() sends a down event, ten moves and
 * an up event, and the main looper is then idled so the view's scroll animations run to the end.
 * The tests check when the refresh listener fires, and the header label and scroll offset during
 * and after a refresh. They also check that, after initStyle, pulling from the top and from the
 * bottom reach different callbacks of OnRefreshListener2; heard records the callbacks in order.
 */
package com.sm.kid.common.view.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sm.kid.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private Activity activity;
    private PullToRefreshListView ptrView;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with a null attribute set and given a three-row adapter through
        // getRefreshableView.
        ptrView = new PullToRefreshListView(activity, null);
        ptrView.getRefreshableView().setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, new String[]{"一", "二", "三"}));
        activity.setContentView(ptrView);
        // Runs pending layout passes and posted work, so the header has a measured height before
        // any drag.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger from y = from to y = to, in steps, then up. */
    private void drag(float from, float to) {
        long time = SystemClock.uptimeMillis();
        ptrView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 10; i++) {
            // Moves are spaced evenly; for drag(20, 400) they land at 58, 96 and so on up to 400,
            // 38 pixels apart.
            float y = from + (to - from) * i / 10;
            ptrView.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The up event comes at time + 200, after the last move at time + 100, and ends at the
        // target y.
        ptrView.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 100, to, 0));
    }

    private String headerText() {
        // Child 0 of the view is read as the header, which holds the pull_to_refresh_text label.
        return ((TextView) ptrView.getChildAt(0).findViewById(R.id.pull_to_refresh_text)).getText().toString();
    }

    @Test
    public void pullDownCallsTheListenerAndCompleteEndsIt() {
        ptrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                heard.add("refresh");
            }
        });

        // A 380-pixel downward pull, long enough to start a refresh.
        drag(20, 400);

        assertEquals("[refresh]", heard.toString());
        assertEquals(activity.getString(R.string.pull_to_refresh_refreshing_label), headerText());
        // A simulated second lets the scroll to the refreshing position finish before the offset
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The whole header shows while refreshing.
        assertTrue(ptrView.getScrollY() < 0);
        // An offset of minus the header's height means the header is fully scrolled into view
        // above the list.
        assertEquals(-ptrView.getChildAt(0).getHeight(), ptrView.getScrollY());

        ptrView.onRefreshComplete();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(0, ptrView.getScrollY());
        assertEquals(activity.getString(R.string.pull_to_refresh_pull_label), headerText());
    }

    @Test
    public void aShortPullDoesNotRefresh() {
        ptrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                heard.add("refresh");
            }
        });

        // A 40-pixel pull is too short to refresh: no callback fires and the view scrolls back to
        // 0.
        drag(20, 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("[]", heard.toString());
        assertEquals(0, ptrView.getScrollY());
    }

    @Test
    public void bothEndsTellPullDownFromPullUp() {
        // initStyle runs before the listener is set and before any drag; the pull-up assertion
        // below relies on it.
        ptrView.initStyle();
        ptrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                heard.add("down");
                // Each callback completes its refresh itself, so the view is back at scroll 0
                // before the next drag starts.
                refreshView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh() {
                heard.add("up");
                ptrView.onRefreshComplete();
            }
        });

        drag(20, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The reverse drag moves the finger upward, which pulls from the list's end and reaches
        // onPullUpToRefresh.
        drag(400, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("[down, up]", heard.toString());
        assertEquals(0, ptrView.getScrollY());
    }
}
