/*
 * Drives ActionSheetUtil.showFromBottom inside a Robolectric activity and inspects the ActionSheet
 * dialog it shows. It checks the buttons in R.id.action_sheet_container, item clicks reported by
 * index, and the cancel button with and without a listener. Both listeners append to heard, so
 * each test asserts the exact order of callbacks. It also checks that the dialog is no longer
 * showing after the click.
 */
package com.sm.kid.common.view.actionsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sm.kid.common.R;
import com.sm.kid.common.view.actionsheet.baoyz.ActionSheet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetUtilTest {

    private Activity activity;
    /**
     * JUnit creates a new test instance for each method, so heard starts empty in every test.
     */
    private final List<String> heard = new ArrayList<>();

    private final ActionSheet.ItemClikListener itemListener = new ActionSheet.ItemClikListener() {
        @Override
        public void onItemClick(ActionSheet actionSheet, int index) {
            heard.add("item " + index);
        }
    };

    private final ActionSheet.CancelListener cancelListener = new ActionSheet.CancelListener() {
        @Override
        public void onCancelClick(ActionSheet actionSheet) {
            heard.add("cancel");
        }
    };

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume before any sheet is shown on
        // it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The sheet's buttons, the items first and the cancel button last. */
    private LinearLayout showSheet() {
        ActionSheetUtil.showFromBottom(activity, new String[]{"周评价", "月评价", "学期评价"},
                itemListener, "取消", cancelListener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // assertSame on the class accepts ActionSheet itself and rejects any subclass or other
        // dialog type.
        assertSame(ActionSheet.class, dialog.getClass());
        return (LinearLayout) dialog.findViewById(R.id.action_sheet_container);
    }

    @Test
    public void showsTheItemsAndReportsTheClickedOne() {
        LinearLayout buttons = showSheet();

        // Three items plus the cancel button make four children, and the cancel button comes last.
        assertEquals(4, buttons.getChildCount());
        assertEquals("周评价", ((Button) buttons.getChildAt(0)).getText().toString());
        assertEquals("月评价", ((Button) buttons.getChildAt(1)).getText().toString());
        assertEquals("学期评价", ((Button) buttons.getChildAt(2)).getText().toString());
        assertEquals("取消", ((Button) buttons.getChildAt(3)).getText().toString());
        // Colour of the iOS 7 style's items
        assertEquals(0xff1e82ff, ((Button) buttons.getChildAt(0)).getCurrentTextColor());

        // Child 1 is the second item, so the listener hears "item 1" and the sheet is dismissed.
        buttons.getChildAt(1).performClick();

        assertEquals("[item 1]", heard.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reportsTheCancel() {
        showSheet().getChildAt(3).performClick();

        assertEquals("[cancel]", heard.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cancelWithoutListenerOnlyCloses() {
        // The cancel listener is null here, yet the click must still close the sheet without
        // calling itemListener.
        ActionSheetUtil.showFromBottom(activity, new String[]{"修改教师资料"}, itemListener, "取消", null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout buttons = (LinearLayout) dialog.findViewById(R.id.action_sheet_container);

        // With only one item, child 1 is the cancel button.
        buttons.getChildAt(1).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(heard.isEmpty());
    }
}
