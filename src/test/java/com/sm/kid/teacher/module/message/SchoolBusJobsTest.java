/*
 * Robolectric tests for the school bus list and for running a trip from the bus detail screen.
 * openBuses prepares the GPS provider state, clears any running location session and opens the
 * list. openBus then opens one bus and waits for its children. The tests confirm start and end
 * dialogs and a child status change, checking the button label, toasts and the bus, child and
 * position records in the stub store. A system property switches the location stub to no fix for
 * the failure case.
 */
package com.sm.kid.teacher.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.factory.LocationSingleton;
import com.sm.kid.teacher.module.message.ui.SchoolBusActivity;
import com.sm.kid.teacher.module.message.ui.SchoolBusDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The school buses and running a trip: start, children on and off, end. */
public class SchoolBusJobsTest extends MessageJobsBase {

    /**
     * The list screen, kept so openBus can pass it to next.
     */
    private SchoolBusActivity buses;

    /**
     * gps decides whether the GPS provider is enabled before the screen opens. The wait expects
     * exactly two buses, the number seeded.
     */
    private ListView openBuses(boolean gps) {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, the list screen starts the location settings and the detail screen asks to
        // enable GPS, as the last test checks.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        LocationSingleton.getInstance().stopLocate(); // a bus screen of an earlier test may have left it locating
        loginAsTeacher();
        buses = show(SchoolBusActivity.class);
        ListView list = ((PullToRefreshListView) buses.findViewById(R.id.pulltorefresh_listview)).getRefreshableView();
        waitUntil(() -> items(list).size() == 2);
        return list;
    }

    /**
     * Opens the bus at index and returns its detail once the children list has rows.
     */
    private SchoolBusDetailActivity openBus(ListView list, int index) {
        clickRow(list, index);
        SchoolBusDetailActivity detail = next(buses, SchoolBusDetailActivity.class);
        ListView children = ((PullToRefreshListView) detail.findViewById(R.id.ptrView)).getRefreshableView();
        waitUntil(() -> items(children).size() > 0);
        return detail;
    }

    @Test
    public void busListShowsTheSchoolsBuses() {
        ListView list = openBuses(true);
        assertTrue(items(list).get(0), items(list).get(0).matches("(?s).*京A12345.*未出发.*"));
        assertTrue(items(list).get(1), items(list).get(1).matches("(?s).*京A67890.*已出发.*"));
        openBus(list, 0);
    }

    @Test
    public void tripStartsMovesAChildAndEnds() {
        SchoolBusDetailActivity detail = openBus(openBuses(true), 0);
        ListView children = ((PullToRefreshListView) detail.findViewById(R.id.ptrView)).getRefreshableView();
        assertEquals("当前校车：京A12345", ((TextView) detail.findViewById(R.id.txtCurCar)).getText().toString());
        assertTrue(items(children).toString(), items(children).toString().matches("(?s).*刘小宇.*未上车.*陈思琪.*已上车.*"));
        // btnDo toggles between starting and ending the trip.
        Button go = (Button) detail.findViewById(R.id.btnDo);
        go.performClick();
        assertEquals("确定发车?", dialogText());
        confirmDialog();
        // The label switches to 收车 only after the start request succeeds.
        waitUntil(() -> "收车".equals(go.getText().toString()));
        assertTrue(ShadowToast.showedToast("发车成功"));
        assertEquals("跟车老师：王丽", ((TextView) detail.findViewById(R.id.txtCurTeacher)).getText().toString());
        // A status of 1 marks the bus as running; ending the trip sets it back to 0.
        assertEquals("1", server.store().find("buses", "busBatch", "B001").get("status").getAsString());
        // Starting the trip also posts the current position; the test expects this latitude from
        // the location source.
        assertEquals("39.9042", server.store().list("busPositions").get(0).get("lat").getAsString());

        // Row 0 is the child not yet on the bus; tapping its status asks to mark boarding.
        row(children, 0).findViewById(R.id.txtStatus).performClick();
        assertEquals("确定刘小宇已上车？", dialogText());
        confirmDialog();
        waitUntil(() -> ShadowToast.showedToast("修改状态成功!"));
        assertEquals("1", server.store().find("busChildren", "childId", "2001").get("status").getAsString());
        assertTrue(items(children).get(0).contains("已上车"));

        go.performClick();
        assertEquals("确定收车?", dialogText());
        confirmDialog();
        // Ending the trip closes the detail screen, so the wait ends when it is finishing.
        waitUntil(detail::isFinishing);
        assertTrue(ShadowToast.showedToast("收车成功"));
        assertEquals("0", server.store().find("buses", "busBatch", "B001").get("status").getAsString());
    }

    @Test
    public void tripChecksGpsFollowingTeacherAndLocation() {
        ListView list = openBuses(false);
        // With GPS disabled the list screen starts the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(buses).getNextStartedActivity().getAction());

        // another teacher runs this bus: no start/end button, no status changes
        SchoolBusDetailActivity running = openBus(list, 1);
        assertEquals("是否开启GPS提高定位精确度？", dialogText());
        // Bus 1 is already run by another teacher, so the start and end button is hidden.
        assertEquals(View.GONE, running.findViewById(R.id.btnDo).getVisibility());
        ListView children = ((PullToRefreshListView) running.findViewById(R.id.ptrView)).getRefreshableView();
        row(children, 0).findViewById(R.id.txtStatus).performClick();
        // Status taps from a teacher who is not on the bus only raise a toast and change nothing.
        assertEquals("非跟车老师不能修改状态!", ShadowToast.getTextOfLatestToast());

        // no location fix
        System.setProperty("amap.lat", "0");
        try {
            SchoolBusDetailActivity idle = openBus(list, 0);
            idle.findViewById(R.id.btnDo).performClick();
            confirmDialog();
            assertEquals("校车定位失败，请检查网络", ShadowToast.getTextOfLatestToast());
            assertEquals("0", server.store().find("buses", "busBatch", "B001").get("status").getAsString());
        } finally {
            // Cleared in finally so later tests locate normally even if an assertion above fails.
            System.clearProperty("amap.lat");
        }
    }
}
