/*
 * Robolectric tests that drive the teacher app's message screens against the stub server provided
 * by MessageJobsBase. They cover the notice list and deleting a notice, a notice's detail with its
 * reader list and unread reminder, the messages tab rows, the announcements list fed by a
 * simulated push, and the team messages with help and feedback. Each test logs in first and opens
 * a screen with show. It then waits with waitUntil for the asynchronous loads to land, and asserts
 * on rendered text and on what the stub store now holds. Navigation is checked through next, which
 * yields the activity a given screen started.
 */
package com.sm.kid.teacher.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.google.gson.JsonParser;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshWebView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.receiver.XGPushMessageReceiver;
import com.sm.kid.teacher.common.ui.HTMLActivity;
import com.sm.kid.teacher.module.home.ui.MainActivity;
import com.sm.kid.teacher.module.message.util.MessageDBBLLUtil;
import com.sm.kid.teacher.module.message.ui.ContactActivity;
import com.sm.kid.teacher.module.message.ui.MessageSpeakActivity;
import com.sm.kid.teacher.module.message.ui.MessageTeamActivity;
import com.sm.kid.teacher.module.message.ui.SchoolInformDetailActivity;
import com.sm.kid.teacher.module.message.ui.SchoolInformInterractActivity;
import com.sm.kid.teacher.module.message.ui.SchoolInformDetailReadActivity;
import com.sm.kid.teacher.module.message.ui.SchoolInformIndexActivity;
import com.sm.kid.teacher.module.teaching.ui.NoticeCreateActivity;

import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The messages tab, notices, school announcements, the team's messages. */
public class MessageJobsTest extends MessageJobsBase {

    /** Notices as savePlatformInform stores them (NoticeJobsTest counts the seed's notices, so they are added here). */
    private static final String[] NOTICES = {
        "{infoTitle:'教师例会通知',infoContent:'<p>周五开例会。</p>',publicBy:1003,platformId:1,createdTime:1789178400000}",
        "{infoTitle:'国庆放假通知',infoContent:'<p>10月1日至7日放假。</p>',publicBy:1001,platformId:1,publicClass:'101',"
                + "createdTime:1789869600000,childViews:[{childId:2001,viewedTime:1789880000000}]}",
        "{infoTitle:'中一班家长会',infoContent:'<p>周三开家长会。</p>',publicBy:1003,platformId:1,publicClass:'102',createdTime:1790820000000}"};

    /**
     * Seeds the three notices, logs in, opens the notice index and waits until its list has at
     * least one row. The activity comes back through the one-element array because the return
     * value is already the list, and callers need both: the list for rows and the activity for
     * clicks and next.
     */
    private ListView openNotices(SchoolInformIndexActivity[] screen) {
        for (String notice : NOTICES) {
            // Seeding comes before login and show, so the screen's first load from the server
            // already includes these rows.
            server.store().insert("notices", "infoId", JsonParser.parseString(notice).getAsJsonObject());
        }
        loginAsTeacher();
        screen[0] = show(SchoolInformIndexActivity.class);
        ListView list = (ListView) screen[0].findViewById(R.id.swipe_target);
        // A non-empty adapter is the sign that the load finished; if the server returned no rows
        // this wait would never be satisfied.
        waitUntil(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void noticeListShowsTheClassNoticesAndDeletesOne() {
        SchoolInformIndexActivity[] screen = new SchoolInformIndexActivity[1];
        ListView list = openNotices(screen);
        List<String> rows = items(list);
        assertEquals(2, rows.size()); // the class's notice and the teachers' notice, not 中一班's
        assertTrue(rows.get(0), rows.get(0).contains("国庆放假通知"));
        assertTrue(rows.get(1), rows.get(1).contains("教师例会通知"));

        // The listener is invoked directly with the view of row 0, so the notice offered for
        // deletion is the first row, the class notice checked just above.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("确定删除该通知吗？", dialogText());
        confirmDialog();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertTrue(ShadowToast.showedToast("通知删除成功"));
        // infoId 2 is the id the test expects the deleted class notice to carry; finding nothing
        // there proves the server removed it and not just the row.
        assertNull(server.store().find("notices", "infoId", "2"));
        assertTrue(items(list).get(0).contains("教师例会通知"));

        // a class teacher publishes a parent notice to the own class at once
        screen[0].findViewById(R.id.right_btn).performClick();
        // The extra type equal to class shows the create screen opens in class-notice mode rather
        // than asking for a target.
        NoticeCreateActivity create = next(screen[0], NoticeCreateActivity.class);
        assertEquals("class", create.getIntent().getStringExtra("type"));
    }

    @Test
    public void noticeDetailShowsTheContentReadersAndRemindsTheUnread() {
        SchoolInformIndexActivity[] screen = new SchoolInformIndexActivity[1];
        ListView list = openNotices(screen);
        // Row 0 is the class notice, so the detail screen opens with that notice's content and
        // readers.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        SchoolInformDetailActivity detail = next(screen[0], SchoolInformDetailActivity.class);
        TextView readers = (TextView) detail.findViewById(R.id.activity_message_reading_btn);
        waitUntil(() -> readers.getText().toString().startsWith("已阅人数("));
        // The count reads one reader out of three, matching the reader screen below, which lists
        // two unread parents and one read.
        assertEquals("已阅人数(1/3)", readers.getText().toString());
        PullToRefreshWebView web = (PullToRefreshWebView) detail.findViewById(R.id.chart_f10_webview);
        assertTrue(shadowOf(web.getRefreshableView()).getLastLoadDataWithBaseURL().data.contains("10月1日至7日放假。"));
        // Opening the detail also records the logged-in teacher as a viewer on the server; 5001 is
        // the id the test expects in teacherViews.
        assertTrue(server.store().find("notices", "infoId", "2").getAsJsonArray("teacherViews").toString().contains("5001"));
        assertTrue(items(list).get(0).contains("国庆放假通知"));

        readers.performClick();
        SchoolInformDetailReadActivity read = next(detail, SchoolInformDetailReadActivity.class);
        ListView readerList = ((PullToRefreshListView) read.findViewById(R.id.ptrView)).getRefreshableView();
        waitUntil(() -> readerList.getAdapter().getCount() > 0);
        String shown = items(readerList).toString();
        // (?s) lets . cross line breaks, so the pattern checks the order across rows: the unread
        // heading with its two parents first, then the read heading.
        assertTrue(shown, shown.matches("(?s).*未阅读.*陈思琪的妈妈.*赵子涵的妈妈.*已阅读.*刘小宇的爸爸.*"));

        read.findViewById(R.id.right_btn).performClick();
        assertEquals("此操作会发送推送给未读通知的孩子家长", dialogText());
        confirmDialog();
        waitUntil(() -> ShadowToast.showedToast("消息发送成功!"));
        // Only the unread children are sent, joined into one comma-separated string on the first
        // informAlerts record.
        assertEquals("2002,2003", server.store().list("informAlerts").get(0).get("childIds").getAsString());
    }

    /** A pass-through push from the school, as the push service hands it to the app's receiver. */
    private static void push(String title, String customContent) {
        // Calls the receiver synchronously with the push action and the title and custom-content
        // extras, the way a broadcast would arrive; as these tests use it, msgType offduty yields
        // a leave message and care a focus announcement.
        new XGPushMessageReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).putExtra(XGPushBaseReceiver.EXTRA_TITLE, title)
                        .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent));
    }

    @Test
    public void messagesTabListsTheMessageKindsAndOpensThem() {
        loginAsTeacher();
        // The push is delivered before MainActivity opens, so the tab's first build already
        // contains the 请假 row the pattern expects.
        push("请假", "{\"msgType\":\"offduty\",\"userName\":\"13800000001\",\"createTime\":1789435800000,\"offDateStart\":1789444800000}");
        MainActivity main = show(MainActivity.class);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() > 0);
        String shown = texts(list);
        // The pattern fixes the order of the message kinds in the tab, from 聊天 through 入班申请消息.
        assertTrue(shown, shown.matches("(?s).*聊天.*园所小喇叭.*请假.*赞.*评论.*晨光工作室.*通讯录.*入班申请消息.*"));

        // childShowing finds the RecyclerView child whose text contains the label; the click goes
        // to its lyWrapper view rather than the row root.
        childShowing(list, "园所小喇叭").findViewById(R.id.lyWrapper).performClick();
        next(main, MessageSpeakActivity.class);
        childShowing(list, "晨光工作室").findViewById(R.id.lyWrapper).performClick();
        next(main, MessageTeamActivity.class);
        childShowing(list, "通讯录").findViewById(R.id.lyWrapper).performClick();
        next(main, ContactActivity.class);
    }

    @Test
    public void announcementsListThePushesAndOpenTheirReport() {
        loginAsTeacher();
        MessageSpeakActivity speak = show(MessageSpeakActivity.class);
        // With nothing pushed yet, the screen shows its empty-message hint.
        assertEquals(View.VISIBLE, speak.findViewById(R.id.txtHasNoMessage).getVisibility());
        push("重点观察", "{\"msgType\":\"care\",\"userName\":\"13800000001\",\"createTime\":1789435800000,\"careDate\":1789444800000}");
        // A fresh instance is opened after the push instead of refreshing the old one, so it reads
        // the newly stored message on creation.
        speak = show(MessageSpeakActivity.class);
        RecyclerView list = (RecyclerView) speak.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() == 1);
        childShowing(list, "重点观察").findViewById(R.id.lyWrapper).performClick();
        SchoolInformInterractActivity focus = next(speak, SchoolInformInterractActivity.class);
        assertEquals(SchoolInformInterractActivity.MessageType.Focus, focus.getIntent().getSerializableExtra("msgType"));
        // The expected value equals careDate from the pushed JSON, not its createTime: the pushed
        // createTime is 1789435800000, while this extra is 1789444800000.
        assertEquals(1789444800000L, focus.getIntent().getLongExtra("createTime", 0));
        // Opening the item marks the stored announcement as read in the local message database,
        // queried here directly.
        assertTrue(MessageDBBLLUtil.querySpeak(1).get(0).isHasReader());
    }

    @Test
    public void teamMessagesListTheTeachersMessagesAndOpenHelpAndFeedback() {
        loginAsTeacher();
        MessageTeamActivity team = show(MessageTeamActivity.class);
        // The PullToRefreshListView wraps the real ListView; rows are read from
        // getRefreshableView.
        ListView list = ((PullToRefreshListView) team.findViewById(R.id.activity_system_notification_ptrView)).getRefreshableView();
        waitUntil(() -> items(list).size() > 0);
        String shown = items(list).toString();
        // Both teacher system messages must appear in this order, and the parent-app update must
        // be absent.
        assertTrue(shown, shown.matches("(?s).*星芽新版本上线.*国庆节快乐.*") && !shown.contains("家长端更新"));
        clickRow(list, 1);
        // Row 1 is the second system message; its detail opens in HTMLActivity with the message's
        // page as the urlstr_html extra.
        assertEquals("https://service.example/sys/2.html", next(team, HTMLActivity.class).getIntent().getStringExtra("urlstr_html"));
        team.findViewById(R.id.buttonHelp).performClick();
        assertTrue(next(team, HTMLActivity.class).getIntent().getStringExtra("urlstr_html").endsWith("/doc/html/teacher/teacherHelp.html"));

        team.findViewById(R.id.buttonFeedback).performClick();
        FeedbackActivity feedback = next(team, FeedbackActivity.class);
        // The feedback screen is reached by child position under the content root: index 2 is the
        // text field and index 3 the send control.
        ViewGroup screen = (ViewGroup) ((ViewGroup) feedback.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) screen.getChildAt(2)).setText("希望能导出考勤表");
        screen.getChildAt(3).performClick();
        // texts joins the visible strings with a bar after each; the pattern needs the title
        // first, then optional parts, the entered text, an empty entry and 发送.
        assertTrue(texts(screen), texts(screen).matches("用户反馈\\|(.*\\|)?希望能导出考勤表\\|\\|发送\\|"));
    }
}
