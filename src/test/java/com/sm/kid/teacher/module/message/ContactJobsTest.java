/*
 * Opens ContactActivity and checks the families' list first, then the teachers' tab, each sorted
 * by initial letter. It covers the filter, the refusal dialog for a contact without service, the
 * call confirmation with its tel: intent, and opening a chat. row() builds a fresh view of a row
 * through the adapter, so its buttons are clicked on that view rather than on the one on screen.
 */
package com.sm.kid.teacher.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.chat.ui.ChatActivity;
import com.sm.kid.teacher.module.message.ui.ContactActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Contacts: the class's families and the school's teachers, A–Z; call and chat. */
public class ContactJobsTest extends MessageJobsBase {

    @Test
    public void contactsListFamiliesAndTeachersToCallAndChat() {
        loginAsTeacher();
        ContactActivity contacts = show(ContactActivity.class);
        ListView list = (ListView) contacts.findViewById(R.id.swipe_target);
        // The list loads later, so the test waits for all three family rows before reading them.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        List<String> families = items(list);
        // Each item text holds the initial letter and the name, and the three must come in A to Z
        // order.
        assertTrue(families.toString(), families.get(0).contains("C|陈思琪的妈妈") && families.get(1).contains("L|刘小宇的爸爸")
                && families.get(2).contains("Z|赵子涵的妈妈"));

        EditText search = (EditText) contacts.findViewById(R.id.filter_edit);
        search.setText("刘");
        // Typing one character narrows the list to a single row; clearing it must restore the same
        // items in the same order.
        assertEquals(1, list.getAdapter().getCount());
        search.setText("");
        assertEquals(families, items(list));

        // 赵子涵's family has no phone
        row(list, 2).findViewById(R.id.imgCallContainer).performClick();
        // A family without a phone gets a refusal dialog instead of a call confirmation.
        assertEquals("未开通APP服务", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        contacts.findViewById(R.id.txtTabTeacher).performClick();
        ListView teachers = (ListView) contacts.findViewById(R.id.swipe_target);
        waitUntil(() -> teachers.getAdapter().getCount() > 0);
        // The (?s) flag lets the dot run across line breaks, so the two teachers only need to
        // appear in this order somewhere in the text.
        assertTrue(items(teachers).toString(), items(teachers).toString().matches("(?s).*L\\|李芳.*Z\\|张敏.*"));

        row(teachers, 0).findViewById(R.id.imgCallContainer).performClick();
        // The confirmation names the teacher and number; confirming it starts a tel: intent with
        // that number.
        assertEquals("确定致电 李芳(13800000002)?", dialogText());
        confirmDialog();
        Intent call = shadowOf(contacts).getNextStartedActivity();
        assertEquals("tel:13800000002", call.getData().toString());

        row(teachers, 0).findViewById(R.id.imgChatContainer).performClick();
        // settle() lets the chat start run before next() reads the recorded intent.
        settle();
        ChatActivity chat = next(contacts, ChatActivity.class);
        assertTrue(chat.getIntent().getStringExtra("chatUser"), chat.getIntent().getStringExtra("chatUser").contains("李芳"));
    }
}
