/*
 * Robolectric tests that drive the teacher app's chat screens: the chat list, the contact list, a
 * group's settings and a conversation's photo grid. Each test signs in through tapMessageRow,
 * which builds the main screen once per test and taps a row of its messages tab. Later screens are
 * reached by taking the Intent the current screen started and building that activity from it, with
 * its full lifecycle run. The chat service is shared across the process, so leaveChat clears its
 * conversations and signs out after every test.
 */
package com.sm.kid.teacher.module.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.sm.kid.common.view.NoScrollGridView;
import com.sm.kid.teacher.AppTestBase;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.MediaPlayEntity;
import com.sm.kid.teacher.common.ui.ImageBrowserActivity;
import com.sm.kid.teacher.common.ui.MainApp;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.chat.ui.ChatActivity;
import com.sm.kid.teacher.module.chat.ui.ChatAllPhotoActivity;
import com.sm.kid.teacher.module.chat.ui.ChatListActivity;
import com.sm.kid.teacher.module.chat.ui.MoreSettingActivity;
import com.sm.kid.teacher.module.home.ui.MainActivity;
import com.sm.kid.teacher.module.message.ui.ContactActivity;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndex;
import com.sm.kid.teacher.module.teaching.ui.ClassCircleIndexActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Chatting from the contact list, the chat list, a chat's settings and its photos. */
public class ChatJobsTest extends AppTestBase {

    /**
     * Chat id of the class group, used as the image message's target and as the entry expected in
     * the muted-groups list.
     */
    private static final String GROUP = "1501101";

    /**
     * Built lazily by tapMessageRow and reused for later taps in the same test; JUnit 4 makes a
     * new test instance per test, so it starts null each time.
     */
    private MainActivity main;

    @After
    public void leaveChat() {
        // The chat service is one per process: its conversations and login outlive a test.
        EMClient.getInstance().chatManager().getAllConversations().clear();
        // Signing out after clearing means no test inherits the previous one's chat login.
        MainApp.getInstance().logout(null);
    }

    /**
     * The chat list shows both groups, a sent message reaches the chat and the list's preview, and
     * group rows refuse deletion.
     */
    @Test
    public void chatListShowsTheClassGroupAndASentMessage() {
        ActivityController<ChatListActivity> list = openChatList();
        assertEquals("[班级群, 大一班班级群]", names(list.get()));

        ChatActivity chat = openChat(list, "大一班班级群").get();
        // A group row starts the chat with chatType 2 rather than the default 0 the assertion
        // would fall back to.
        assertEquals(2, chat.getIntent().getIntExtra("chatType", 0));
        assertEquals("大一班班级群", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        send(chat, "明天记得带水杯");
        // The sent text is the conversation's only message, so it is the first row; the input box
        // must be emptied after sending.
        assertEquals("明天记得带水杯", text(rowViews(chat.findViewById(R.id.listMessage)).get(0), R.id.txtContent));
        assertEquals("", ((EditText) chat.findViewById(R.id.editContent)).getText().toString());

        // The list was paused when the chat opened; resuming it brings it back to the foreground,
        // where the row must show the new last message.
        list.resume();
        settle();
        assertEquals("明天记得带水杯", text(rowView(list.get(), "大一班班级群"), R.id.txtMessage));

        // Groups can't be deleted from the list.
        longPressDelete(list.get(), "大一班班级群");
        // The refusal is a toast, and the list keeps both groups.
        assertEquals("不能删除班级群", ShadowToast.getTextOfLatestToast());
        assertEquals("[班级群, 大一班班级群]", names(list.get()));
    }

    /**
     * Parents and teachers in the contact list, the filter box, calling with a confirmation, and
     * chatting with a teacher who then appears in the chat list.
     */
    @Test
    public void contactListCallsAndChatsWithATeacher() {
        ContactActivity contacts = open(tapMessageRow("通讯录"), ContactActivity.class);
        settle();
        // The screen opens on the parents of the teacher's class.
        assertEquals("[陈思琪的妈妈, 刘小宇的爸爸, 赵子涵的妈妈]", names(contacts));

        // A parent without a phone can't be called.
        rowView(contacts, "赵子涵的妈妈").findViewById(R.id.imgCallContainer).performClick();
        // A parent row without a phone shows a dialog with this title instead of the call
        // confirmation.
        assertEquals("未开通APP服务", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        contacts.findViewById(R.id.txtTabTeacher).performClick();
        settle();
        // The school's teachers but the one signed in.
        String teachers = names(contacts);
        // Only the start of the list is fixed, and the signed-in teacher must be absent; passing
        // the list as the message shows it on failure.
        assertTrue(teachers, teachers.startsWith("[李芳, 张敏") && !teachers.contains("王丽"));
        EditText filter = (EditText) contacts.findViewById(R.id.filter_edit);
        filter.setText("李");
        assertEquals("[李芳]", names(contacts));
        // Clearing the filter must restore exactly the unfiltered list.
        filter.setText("");
        assertEquals(teachers, names(contacts));

        rowView(contacts, "李芳").findViewById(R.id.imgCallContainer).performClick();
        // The confirmation shows the name and number; confirming starts an activity whose data is
        // a tel: URI with that number.
        assertEquals("确定致电 李芳(13800000002)?", dialogTitle());
        confirmDialog();
        Intent call = shadowOf(contacts).getNextStartedActivity();
        assertEquals("tel:13800000002", call.getDataString());

        rowView(contacts, "李芳").findViewById(R.id.imgChatContainer).performClick();
        ChatActivity chat = open(shadowOf(contacts).getNextStartedActivity(), ChatActivity.class);
        send(chat, "今天下午开会");
        // Read straight from the chat service: the message must land in the conversation with id
        // t1002.
        assertEquals("今天下午开会", ((EMTextMessageBody) EMClient.getInstance().chatManager().getConversation("t1002").getLastMessage().getBody()).getMessage());

        ChatListActivity list = openChatList().get();
        // The new private chat appears after the group rows and the 老师和家长 row.
        assertEquals("[班级群, 大一班班级群, 老师和家长, 李芳]", names(list));
        assertEquals("今天下午开会", text(rowView(list, "李芳"), R.id.txtMessage));
        // Unlike a group, a private chat row is removed by the delete choice.
        longPressDelete(list, "李芳");
        assertEquals("[班级群, 大一班班级群, 老师和家长]", names(list));
    }

    /**
     * Tapping chat in the contacts while signed out of chat signs in first, or shows an error
     * toast when no chat password is stored.
     */
    @Test
    public void chatFromContactsSignsInToChatFirst() {
        ContactActivity contacts = open(tapMessageRow("通讯录"), ContactActivity.class);
        settle();
        // Signed out only after the contacts have loaded, so the chat tap itself must do the
        // sign-in.
        MainApp.getInstance().logout(null);

        UserSingleton.getInstance().setChat_pass("");
        rowView(contacts, "刘小宇的爸爸").findViewById(R.id.imgChatContainer).performClick();
        // With no chat password, the toast is shown in place of a sign-in.
        assertEquals("账号异常，请反馈", ShadowToast.getTextOfLatestToast());

        UserSingleton.getInstance().setChat_pass("chat1001");
        rowView(contacts, "刘小宇的爸爸").findViewById(R.id.imgChatContainer).performClick();
        // With a password, the tap signs in as t1001 before the chat screen is started.
        assertEquals("t1001", EMClient.getInstance().getCurrentUser());
        ChatActivity chat = open(shadowOf(contacts).getNextStartedActivity(), ChatActivity.class);
        assertEquals("刘小宇的爸爸", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        send(chat, "孩子今天很乖");
        assertEquals("孩子今天很乖", text(rowViews(chat.findViewById(R.id.listMessage)).get(0), R.id.txtContent));
    }

    /**
     * Group settings list the members, open a member's class feed, toggle muting, and clear the
     * chat history.
     */
    @Test
    public void groupSettingsMuteClearAndMembers() {
        ActivityController<ChatActivity> chatScreen = openChat(openChatList(), "大一班班级群");
        ChatActivity chat = chatScreen.get();
        send(chat, "大家好");
        chat.findViewById(R.id.right_btn).performClick();
        Intent settingsIntent = shadowOf(chat).getNextStartedActivity();
        MoreSettingActivity settings = open(settingsIntent, MoreSettingActivity.class);
        settle();
        // Member names in the grid's order, read from each cell's txtName.
        assertEquals("[王老师, 李老师, 刘小宇的爸爸, 陈思琪的妈妈, 赵子涵的妈妈]", gridNames(settings));

        // A member's picture opens that person's class feed.
        rowViews(settings.findViewById(R.id.chatList)).get(1).findViewById(R.id.imgHeader).performClick();
        Intent feed = shadowOf(settings).getNextStartedActivity();
        assertEquals(ClassCircleIndexActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals(1002, ((ClassCircleIndex) feed.getSerializableExtra("model")).getEditorId());

        settings.findViewById(R.id.rySwichMsgTip).performClick();
        settle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The mute is saved on the test server under KEY_IGNORE_GROUP_IDS1001 as a list holding
        // only the group id.
        assertEquals("[\"" + GROUP + "\"]", server.store().param("KEY_IGNORE_GROUP_IDS1001"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.imgUnCheckImgTip).getVisibility());
        // Opened again, the screen shows the group muted.
        MoreSettingActivity again = open(settingsIntent, MoreSettingActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.imgCheckMsgTip).getVisibility());
        again.findViewById(R.id.rySwichMsgTip).performClick();
        settle();
        assertEquals("[]", server.store().param("KEY_IGNORE_GROUP_IDS1001"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.imgCheckMsgTip).getVisibility());

        // Clearing needs the dialog's confirmation; the chat screen is then paused and resumed so
        // it reloads and shows no messages.
        settings.findViewById(R.id.cleanChatHistory).performClick();
        assertEquals("确定删除聊天记录吗？", dialogTitle());
        confirmDialog();
        assertEquals("聊天记录清除成功", ShadowToast.getTextOfLatestToast());
        chatScreen.pause().resume();
        assertEquals(0, ((ListView) chat.findViewById(R.id.listMessage)).getAdapter().getCount());
    }

    /**
     * The photo grid counts only image messages and opens the image browser on the local file.
     */
    @Test
    public void allPhotosOfAConversation() throws Exception {
        ChatActivity chat = openChat(openChatList(), "大一班班级群").get();
        // A picture kept in the conversation, as sent from this phone.
        File photo = File.createTempFile("chat", ".jpg");
        EMMessage image = EMMessage.createImageSendMessage(photo.getPath(), false, GROUP);
        image.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(image);
        send(chat, "看照片");

        chat.findViewById(R.id.right_btn).performClick();
        MoreSettingActivity settings = open(shadowOf(chat).getNextStartedActivity(), MoreSettingActivity.class);
        settings.findViewById(R.id.all_chat_photo).performClick();
        ChatAllPhotoActivity photos = open(shadowOf(settings).getNextStartedActivity(), ChatAllPhotoActivity.class);
        AdapterView<?> grid = (AdapterView<?>) photos.findViewById(R.id.gridViewChatPhoto);
        // Of the two messages only the image reaches the grid.
        assertEquals(1, grid.getAdapter().getCount());

        // Clicks the first cell with position 0 and id 0.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent browse = shadowOf(photos).getNextStartedActivity();
        assertEquals(ImageBrowserActivity.class.getName(), browse.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<MediaPlayEntity> media = (List<MediaPlayEntity>) browse.getSerializableExtra("mediaData");
        assertEquals("file://" + photo.getAbsolutePath(), media.get(0).getImageURL());
    }

    /** Logs in, opens the main screen (which signs in to chat) and taps the messages tab's row. */
    private Intent tapMessageRow(String title) {
        if (main == null) {
            loginAsTeacher();
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
        }
        // Only the rows currently laid out are scanned; the first whose title matches has its
        // wrapper clicked, and the Intent it started is returned.
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.equals(text(row, R.id.title))) {
                row.findViewById(R.id.lyWrapper).performClick();
                return shadowOf(main).getNextStartedActivity();
            }
        }
        // Reached when no row has the title.
        throw new AssertionError("no row " + title);
    }

    private ActivityController<ChatListActivity> openChatList() {
        // The chat list is built from the Intent the messages tab's 聊天 row started.
        ActivityController<ChatListActivity> list = Robolectric.buildActivity(ChatListActivity.class, tapMessageRow("聊天")).setup();
        settle();
        return list;
    }

    /** Taps the row of the chat list; the list goes to the background while the chat shows. */
    private ActivityController<ChatActivity> openChat(ActivityController<ChatListActivity> list, String name) {
        // The click passes the row's view, its position and the adapter's id for that position, as
        // a real tap would.
        ListView listView = (ListView) list.get().findViewById(R.id.swipe_target);
        int i = indexOf(list.get(), name);
        listView.performItemClick(rowView(list.get(), name), i, listView.getAdapter().getItemId(i));
        list.pause();
        // The screen the list started on the tap must be the chat screen.
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    /**
     * Checking the component first makes a wrong target fail here; setup runs create, start and
     * resume.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> cls) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Types into the input box, taps send, then settles.
     */
    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.editContent)).setText(text);
        chat.findViewById(R.id.btnSend).performClick();
        settle();
    }

    /** Picks the long-press menu's delete on the row, as the framework hands the choice to the screen. */
    private static void longPressDelete(ChatListActivity list, String name) {
        // The delete handler reads the row from the menu item's menu info, so the item is
        // subclassed to return an info holding the row's view, position and id 0.
        final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(rowView(list, name), indexOf(list, name), 0);
        list.onContextItemSelected(new RoboMenuItem(R.id.delete_conversation) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
    }

    /** The name of each row of the screen's list: a contact, a chat or a section title. */
    private static String names(Activity activity) {
        // A row with a section header gives its header text; otherwise txtName if the row has one,
        // else its title.
        List<String> names = new ArrayList<>();
        for (View row : rowViews(activity.findViewById(R.id.swipe_target))) {
            String name = text(row, R.id.txtHeader);
            names.add(name != null ? name : text(row, row.findViewById(R.id.txtName) != null ? R.id.txtName : R.id.title));
        }
        return names.toString();
    }

    /**
     * One name per grid cell, from each cell's txtName.
     */
    private static String gridNames(MoreSettingActivity settings) {
        List<String> names = new ArrayList<>();
        for (View cell : rowViews((NoScrollGridView) settings.findViewById(R.id.chatList))) {
            names.add(text(cell, R.id.txtName));
        }
        return names.toString();
    }

    /**
     * Position of the first row whose txtName or title equals the name; the same position is used
     * for clicks and context menus.
     */
    private static int indexOf(Activity activity, String name) {
        List<View> rows = rowViews(activity.findViewById(R.id.swipe_target));
        for (int i = 0; i < rows.size(); i++) {
            if (name.equals(text(rows.get(i), R.id.txtName)) || name.equals(text(rows.get(i), R.id.title))) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static View rowView(Activity activity, String name) {
        // The row view at the position indexOf finds.
        return rowViews(activity.findViewById(R.id.swipe_target)).get(indexOf(activity, name));
    }

    /**
     * Null when the row lacks the view or it is not a TextView; names then falls back, and an
     * equals test against it is false.
     */
    private static String text(View row, int id) {
        View v = row.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }
}
