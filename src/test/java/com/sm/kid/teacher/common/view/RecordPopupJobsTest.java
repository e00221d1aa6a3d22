/*
 * Walks the voice recorder popup opened from ClassCircleCreateActivity's record button. Without
 * RECORD_AUDIO a tap only shows a toast; the permission is then granted through the application
 * shadow. open() taps the button and returns the latest popup window, asserting it is shown. The
 * test records for about a second, confirms, reopens to preview the kept recording, deletes it,
 * and checks that the next popup records anew; the button's background drawable tells whether the
 * screen holds a recording.
 */
package com.sm.kid.teacher.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.sm.kid.teacher.AppTestBase;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.FileNameConfig;
import com.sm.kid.teacher.module.teaching.ui.ClassCircleCreateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The voice recorder popup as the new class update screen opens it. */
public class RecordPopupJobsTest extends AppTestBase {

    @Test
    public void recordAVoiceForAnUpdateThenDeleteIt() {
        loginAsTeacher();
        ClassCircleCreateActivity create = Robolectric.buildActivity(ClassCircleCreateActivity.class).setup().get();
        View voice = create.findViewById(R.id.record_button);
        voice.performClick();
        assertEquals("尚未开启录音权限", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordPopupWindow popup = open(voice);
        View menu = popup.getContentView();
        TextView label = menu.findViewById(R.id.record_time);
        View record = menu.findViewById(R.id.record_btn);
        record.performClick(); // press: recording starts and the seconds count
        // Waiting for 0:01 makes sure at least one second was counted before recording stops.
        waitUntil(() -> "0:01".contentEquals(label.getText()));
        record.performClick(); // press again: recording ends
        waitUntil(() -> popup.getRecordTime() == 2); // the timer's last increment after the stop
        String file = popup.getVoiceUrl();
        // The path must lie under FILE_RECORD_PATH and end in .amr; the path itself is the failure
        // message.
        assertTrue(file, file.startsWith(FileNameConfig.FILE_RECORD_PATH) && file.endsWith(".amr"));
        assertEquals(View.GONE, record.getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.play_record_btn).getVisibility());
        // After stopping, the record button gives way to the play button and the confirm and
        // delete buttons.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_ly).getVisibility());
        menu.findViewById(R.id.confirm).performClick();
        assertFalse(popup.isShowing());
        // The voice1 background marks the button as holding a recording; record marks it as empty
        // again after the delete.
        assertEquals(R.drawable.voice1, shadowOf(voice.getBackground()).getCreatedFromResId());

        // opened again, the popup previews the recording the screen kept
        RecordPopupWindow preview = open(voice);
        View previewMenu = preview.getContentView();
        assertEquals(file, preview.getVoiceUrl());
        assertEquals("0:01", ((TextView) previewMenu.findViewById(R.id.record_time)).getText().toString());
        assertEquals(View.GONE, previewMenu.findViewById(R.id.record_btn).getVisibility());
        previewMenu.findViewById(R.id.cancel).performClick(); // 删除
        assertFalse(preview.isShowing());
        assertEquals(R.drawable.record, shadowOf(voice.getBackground()).getCreatedFromResId());
        // the screen forgot it: the next popup records anew
        assertEquals(View.VISIBLE, open(voice).getContentView().findViewById(R.id.record_btn).getVisibility());
    }

    private static RecordPopupWindow open(View voice) {
        voice.performClick();
        // Cast to RecordPopupWindow, the type this button opens; the application shadow returns
        // the popup shown most recently.
        RecordPopupWindow popup = (RecordPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }
}
