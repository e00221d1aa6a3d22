/*
 * Feeds broadcasts to the app's receivers: push() sends an XGPush message intent with title,
 * content and custom JSON, and the boot test sends ACTION_BOOT_COMPLETED. The first test checks
 * that an inform push is stored and read back through MessageDBBLLUtil.querySpeak, then that an
 * update push shows the settings screen's badge until the update row is tapped. The second checks
 * which service starts after boot. Both log in first, so the stored user exists when the
 * broadcasts arrive.
 */
package com.sm.kid.teacher.common.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.sm.kid.teacher.AppTestBase;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.message.entity.MessageNS;
import com.sm.kid.teacher.module.message.util.MessageDBBLLUtil;
import com.sm.kid.teacher.module.more.ui.SettingActivity;
import com.sm.kid.teacher.module.queue.service.UploadDataService;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Pushed messages (kept for the message lists, or a badge) and the start after the device boots. */
public class PushAndBootJobsTest extends AppTestBase {

    /**
     * The custom JSON's msgType decides how the push is handled; settle() lets the receiver's work
     * run before the caller asserts.
     */
    private static void push(String title, String content, String custom) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, title).putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, custom));
        settle();
    }

    /** A school notice is stored for the message list; an "update" push lights the settings' badge, which "检查更新" clears. */
    @Test
    public void pushedNoticeIsKeptAndUpdateBadgeShows() {
        loginAsTeacher();
        push("园所通知", "明天放假", "{\"msgType\":\"inform\",\"infoId\":7,\"userName\":\"" + USER_NAME + "\",\"createTime\":1700000000000}");
        List<MessageNS> kept = MessageDBBLLUtil.querySpeak(10);
        assertEquals(1, kept.size());
        // The stored title joins the push title and content with one space, and infoId comes from
        // the custom JSON.
        assertEquals("园所通知 明天放假", kept.get(0).getTitle());
        assertEquals(7, kept.get(0).getInfoId());

        SettingActivity settings = show(SettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.update_badge).getVisibility());
        push("新版本", "", "{\"msgType\":\"update\"}");
        assertEquals(View.VISIBLE, settings.findViewById(R.id.update_badge).getVisibility());
        settings.findViewById(R.id.lyUpdate).performClick();
        settle();
        assertEquals(View.GONE, settings.findViewById(R.id.update_badge).getVisibility());
    }

    /** After the device boots, the upload queue's service starts for the stored user. */
    @Test
    public void bootStartsTheUploadService() {
        loginAsTeacher();
        Application app = RuntimeEnvironment.getApplication();
        // Services started earlier, such as during login, are cleared so the peeked one comes from
        // the boot broadcast.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A one-element array lets the lambda hand the peeked intent out, since a lambda cannot
        // assign a local variable.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app).peekNextStartedService()) != null);
        assertEquals(UploadDataService.class.getName(), started[0].getComponent().getClassName());
    }
}
