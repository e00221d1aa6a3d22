/*
 * Shows a teacher's chat list. It has a header row followed by the server-listed group chats, then
 * a second header followed by the one-to-one conversations that hold messages, newest first.
 * onCreate draws any cached server response at once and refetches quietly; with no usable cache it
 * loads with a spinner. A response cache and a per-user profile cache in shared preferences link
 * loading, parsing and incoming messages. Between onResume and onStop it listens for messages and
 * reorders one-to-one rows as they arrive. A connection listener shows or hides an error bar,
 * handles account removal and starts a single guarded re-login.
 */
package com.sm.kid.teacher.module.chat.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.NetUtils;
import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.ui.MainApp;
import com.sm.kid.teacher.common.util.SharePreferenceUtil;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.chat.adapter.ChatAllHistoryAdapter;
import com.sm.kid.teacher.module.chat.adapter.DemoHXSDKHelper;
import com.sm.kid.teacher.module.chat.adapter.HXSDKHelper;
import com.sm.kid.teacher.module.chat.entity.ChatGroupResponse;
import com.sm.kid.teacher.module.chat.entity.ChatGroupRqt;
import com.sm.kid.teacher.module.chat.entity.ChatUser;
import com.sm.kid.teacher.module.chat.entity.UserRepairRqt;
import com.sm.kid.teacher.module.home.ui.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatListActivity extends BaseActivity implements EMMessageListener {

    /**
     * Error bar. It is hidden on connect, and shown with text from MyConnectionListener on
     * disconnects other than the two codes handled there.
     */
    public RelativeLayout errorItem;
    public TextView errorText;
    private SwipeToLoadLayout swipeToLoadLayout;


    /**
     * Rows are (conversation, ChatUser) pairs, and header rows carry a null conversation. The row
     * list is changed on the UI thread, and each change is followed by a notifyDataSetChanged.
     */
    private ChatAllHistoryAdapter mAdapter;

    /**
     * Registered with the chat client in onCreate and removed in onDestroy.
     */
    private MyConnectionListener connectionListener = null;


    /**
     * When true, onResume skips its refresh; it is also written into the saved state.
     */
    public boolean isConflict = false;

    /**
     * Set once the account-removed dialog has been shown; like isConflict, it stops onResume from
     * refreshing.
     */
    private boolean isCurrentAccountRemoved = false;
    /**
     * Keeps reConnectService to one login attempt at a time; the login callbacks clear it.
     */
    private boolean mIsReconnecting = false;

    /**
     * Runs the helper's group fetch. On success it reports the group sync and, only if contacts
     * are already synced too, tells the helper to start delivering events. On failure it just
     * reports the group sync as failed.
     */
    static void asyncFetchGroupsFromServer() {
        HXSDKHelper.getInstance().asyncFetchGroupsFromServer(new EMCallBack() {

            @Override
            public void onSuccess() {
                HXSDKHelper.getInstance().noitifyGroupSyncListeners(true);

                if (HXSDKHelper.getInstance().isContactsSyncedWithServer()) {
                    HXSDKHelper.getInstance().notifyForRecevingEvents();
                }

            }

            @Override
            public void onError(int code, String message) {
                HXSDKHelper.getInstance().noitifyGroupSyncListeners(false);
            }

            @Override
            public void onProgress(int progress, String status) {
            }

        });
    }

    /**
     * Each time the activity comes to the front, it registers for messages and joins the helper's
     * activity stack. onStop undoes both, so the two methods must stay paired. The notifier reset
     * also runs on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!isConflict && !isCurrentAccountRemoved) {
            refreshUI();
        }

        HXSDKHelper.getInstance().getNotifier().reset();

        DemoHXSDKHelper sdkHelper = (DemoHXSDKHelper) DemoHXSDKHelper.getInstance();
        sdkHelper.pushActivity(this);

        // register the event listener when enter the foreground
        EMClient.getInstance().chatManager().addMessageListener(this);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirrors onResume: drops the message listener and pops this activity from the helper's stack
     * before the base class stops.
     */
    @Override
    protected void onStop() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
        DemoHXSDKHelper sdkHelper = (DemoHXSDKHelper) DemoHXSDKHelper.getInstance();
        sdkHelper.popActivity(this);

        super.onStop();
    }

    /**
     * The connection listener lives from onCreate until here, so connection events still reach an
     * activity that is stopped but not destroyed.
     */
    @Override
    protected void onDestroy() {
        if (connectionListener != null) {
            EMClient.getInstance().removeConnectionListener(connectionListener);
        }
        super.onDestroy();
    }


    /**
     * Saves both flags under the keys "isConflict" and "account_removed".
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);
        super.onSaveInstanceState(outState);
    }

    private void showConflictDialog() {

    }

    /**
     * The builder is kept between calls and reused; the OK handler clears it.
     */
    private android.app.AlertDialog.Builder accountRemovedBuilder;
    /**
     * These show-flags are checked by onNewIntent so that each dialog is requested only once.
     */
    private boolean isAccountRemovedDialogShow;
    private android.app.AlertDialog.Builder conflictBuilder;
    private boolean isConflictDialogShow;

    /**
     * Reads the flags from getIntent(), the activity's current intent. It makes at most one call,
     * and the conflict flag is checked before the account-removed one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (getIntent().getBooleanExtra("conflict", false) && !isConflictDialogShow) {
            showConflictDialog();
        } else if (getIntent().getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
            showAccountRemovedDialog();
        }
    }

    /**
     * 帐号被移除的dialog
     */
    private void showAccountRemovedDialog() {
        // The flag is set first so later onNewIntent calls skip this method. Logout runs even when
        // the activity is finishing and no dialog appears. The dialog cannot be cancelled, and OK
        // finishes this activity and opens MainActivity. Any exception while building or showing
        // the dialog is only logged, which leaves isCurrentAccountRemoved false.
        isAccountRemovedDialogShow = true;

        MainApp.getInstance().logout(null);
        String st5 = getResources().getString(R.string.Remove_the_notification);
        if (!ChatListActivity.this.isFinishing()) {

            try {
                if (accountRemovedBuilder == null)
                    accountRemovedBuilder = new android.app.AlertDialog.Builder(ChatListActivity.this);
                accountRemovedBuilder.setTitle(st5);
                accountRemovedBuilder.setMessage(R.string.em_user_remove);
                accountRemovedBuilder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                accountRemovedBuilder = null;
                                finish();
                                startActivity(new Intent(ChatListActivity.this,
                                        MainActivity.class));
                            }
                        });
                accountRemovedBuilder.setCancelable(false);
                accountRemovedBuilder.create().show();
                isCurrentAccountRemoved = true;
            } catch (Exception e) {
                EMLog.e("BaseActivity", "---------color userRemovedBuilder error" + e.getMessage());
            }
        }
    }

    @Override
    public void onMessageReceived(final List<EMMessage> list) {
        // Null or empty batches are ignored, as are batches that arrive before the adapter exists.
        if (mAdapter != null && list != null && list.size() > 0) {
            // The adapter's list is changed on the UI thread, where it is also drawn; refreshUI
            // posts the redraw to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Holds the adapter's lock while this batch edits its row list.
                    synchronized (mAdapter) {
                        for (EMMessage e : list) {
                            // Only one-to-one messages can add or move rows. Every message, group
                            // ones included, goes to the notifier.
                            if (e.getChatType() == EMMessage.ChatType.Chat) { //接受到的是单聊消息

                                receveAndResolvePersonMsg(e);

                            }
                            HXSDKHelper.getInstance().getNotifier().onNewMsg(e);

                        }
                        refreshUI();
                    }
                }
            });

        }


    }

    /**
     * Makes sure the sender has a row, then moves that row to the top of the one-to-one section.
     * The conversation is fetched with create set to true, so a first message from someone new
     * still yields one.
     */
    private void receveAndResolvePersonMsg(EMMessage msgObj) {
        String fromUserId = msgObj.getFrom();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(fromUserId, EMConversation.EMConversationType.Chat, true);

        // A new sender's profile comes from the message's "chatName" and "chatImg" attributes. It
        // is cached as JSON under the sender id, the same key getConversationsList reads. If
        // reading either attribute throws, the catch skips both the caching and the new row.
        if (!mAdapter.isContainFromConversationUserId(fromUserId)) {
            ChatUser chatUser = new ChatUser();
            chatUser.setId(fromUserId);

            try {
                String nameString = msgObj.getStringAttribute("chatName");
                if (!TextUtils.isEmpty(nameString)) {
                    chatUser.setNickName(nameString);
                }

                String imgString = msgObj.getStringAttribute("chatImg");
                if (!TextUtils.isEmpty(imgString)) {
                    chatUser.setHeadURL(imgString);
                }

                SharePreferenceUtil.saveStringDataToSharePreference(this, chatUser.getId(), GsonUtil.getGsonInstance().toJson(chatUser));

                mAdapter.getData().add(new Pair<>(conversation, chatUser));
            } catch (Exception err) {
                err.printStackTrace();
            }

        }

        // indexStartPMsg is the first row with a conversation and a type other than 1, which is
        // where the one-to-one section starts. indexCurrentPMsg is the last row whose conversation
        // id matches the sender's.
        int indexStartPMsg = -1;
        int indexCurrentPMsg = -1;
        for (int n = 0; n < mAdapter.getData().size(); n++) {
            Pair<EMConversation, ChatUser> obj = mAdapter.getData().get(n);
            if (obj.first != null && obj.second.getType() != 1) {
                if (indexStartPMsg == -1) {
                    indexStartPMsg = n;
                }
                if (obj.first.conversationId().equals(conversation.conversationId())) {
                    indexCurrentPMsg = n;
                }
            }
        }

        // move the current conversation to the top of the personal chats
        if (indexStartPMsg > -1 && indexCurrentPMsg > -1 && indexCurrentPMsg != indexStartPMsg) {
            // Example: rows [header, group, header, A, B, C] and a message from C give start 3 and
            // current 5. C is removed from 5 and inserted at 3, giving [header, group, header, C,
            // A, B]. A newly appended sender is moved up the same way.
            mAdapter.getData().add(indexStartPMsg, mAdapter.getData().remove(indexCurrentPMsg));

        }

    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageRead(List<EMMessage> list) {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {

    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }


    /**
     * isSilent suppresses the loading animation, and on completion it leaves the refresh indicator
     * and status animation alone. onCreate uses silent mode when cached rows are already on
     * screen.
     */
    private void loadData(boolean isSilent) {

        final ChatGroupRqt rqt = new ChatGroupRqt();
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        rqt.setClassId(UserSingleton.getInstance().getClassId());

        if (!isSilent) {
            // The loading animation appears only when no rows are on screen yet.
            if (mAdapter.getData().size() == 0) {
                showAnimLoading();
            }
        }
        new AsyncTaskWithProgressT<ChatGroupResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");

            }

            @Override
            protected ChatGroupResponse doInBackground(Void... params) {

                // Runs off the UI thread. A successful response is cached under
                // "KEY_CHAT_LIST_CLASS" plus the user id, the key onCreate reads back.
                ChatGroupResponse result = HttpCommand.genericMethod(ChatListActivity.this,
                        rqt,
                        "https://api.kidcampus.example/kid4/huanXin/huanXinChatGroup/teacher",
                        ChatGroupResponse.class);

                if (result != null && result.isSuc()) {
                    SharePreferenceUtil.saveObject(MainApp.getInstance(), "KEY_CHAT_LIST_CLASS" + UserSingleton.getInstance().getUserId(), result);
                }
                return result;

            }

            @Override
            protected void onPostExecute(ChatGroupResponse result) {
                super.onPostExecute(result);
                // Results that arrive after the activity has begun finishing are dropped.
                if (!isFinishing()) {
                    if (!isSilent) {
                        swipeToLoadLayout.setRefreshing(false);
                        dismissAnimStatus();
                    }


                    // A success rebuilds every row, and an empty result then shows the no-data
                    // state. A non-null response that is not a success changes nothing on screen.
                    if (result != null && result.isSuc()) {
                        parseData(result);
                        if (mAdapter.getCount() == 0) {
                            showAnimFailure("暂无数据");
                        }
                    }

                    // A null result shows the network message only when there are no rows left to
                    // keep showing.
                    if (result == null && mAdapter.getData().size() == 0) {
                        showAnimFailure("当前网络状态不佳");
                    }

                }
            }

        }.executeImmediately();
    }

    /**
     * Replaces the adapter's rows with a fresh build from the response. getConversationsList edits
     * the response's user list in place, so the null check gives it a list to iterate.
     */
    private void parseData(ChatGroupResponse result) {
        mAdapter.getData().clear();

        if (result.getData() == null) {
            result.setData(new ArrayList<ChatUser>());
        }

        List<ChatUser> users = result.getData();
        List<Pair<EMConversation, ChatUser>> conversations = getConversationsList(users);

        if (conversations != null && conversations.size() > 0) {

            mAdapter.getData().addAll(conversations);
        }

        refreshUI();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view, the connection listener and the adapter are all set up before super.onCreate.
        // initView, below, uses this layout's views and the adapter.
        setContentView(R.layout.activity_chatlist);
        connectionListener = new MyConnectionListener();
        EMClient.getInstance().addConnectionListener(connectionListener);
        mAdapter = new ChatAllHistoryAdapter(this, 0, 0, new ArrayList<Pair<EMConversation, ChatUser>>());
        super.onCreate(savedInstanceState);

        // This is the cached response from an earlier successful load. When it is usable, its rows
        // appear straight away and the refetch runs silently.
        ChatGroupResponse result10 = (ChatGroupResponse) SharePreferenceUtil.readObject(MainApp.getInstance(), "KEY_CHAT_LIST_CLASS" + UserSingleton.getInstance().getUserId());

        if (result10 != null && result10.isSuc()) {

            parseData(result10);
            dismissAnimStatus();
            loadData(true);

        } else {
            loadData(false);
        }


    }

    /**
     * refresh UI
     */
    public void refreshUI() {
        // Posts the redraw to the UI thread, so this can be called from any thread.
        runOnUiThread(new Runnable() {
            public void run() {
                mAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        getMenuInflater().inflate(R.menu.delete_message, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {

        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Both menu entries mark the event handled, but the deletion below runs for whichever item was
     * picked and removes the whole conversation.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == R.id.delete_message) {
            handled = true;
        } else if (item.getItemId() == R.id.delete_conversation) {
            handled = true;
        }
        // Header rows have a null conversation and are refused along with group chats, so only
        // one-to-one chats are ever deleted.
        Pair<EMConversation, ChatUser> tobeDeletePair = mAdapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        if (tobeDeletePair == null || tobeDeletePair.first == null) {
            Toast.makeText(this, "不能删除班级群", Toast.LENGTH_SHORT).show();
        } else if (tobeDeletePair.first.isGroup() || tobeDeletePair.first.getType() == EMConversation.EMConversationType.GroupChat) {
            Toast.makeText(this, "不能删除班级群", Toast.LENGTH_SHORT).show();
        } else {
            // The true flag also deletes the conversation's stored messages; the row is then
            // dropped from the adapter.
            EMClient.getInstance().chatManager().deleteConversation(tobeDeletePair.first.conversationId(), true);
            mAdapter.remove(tobeDeletePair);

            mAdapter.notifyDataSetChanged();
        }

        return handled ? true : super.onContextItemSelected(item);
    }

    /**
     * Wires up the list, row taps, pull-to-refresh and the context menu; back and title come from
     * BaseActivity.
     */
    @Override
    public void initView() {
        super.initView();
        errorItem = (RelativeLayout) findViewById(R.id.rl_error_item);
        errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);
        back.setVisibility(View.VISIBLE);
        title.setText("聊天列表");
        ListView listView = (ListView) findViewById(R.id.swipe_target);

        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as the adapter index. Each tap first starts the UserRepairRqt
                // request in the background, then opens ChatActivity with the row's ChatUser as
                // JSON.
                if (id >= 0) {
                    Pair<EMConversation, ChatUser> model = mAdapter.getItem((int) id);
                    ChatUser chatUser = model.second;

                    fixChatGroupProblem();
                    Intent intent = new Intent(ChatListActivity.this, ChatActivity.class);
                    // Rows of type 1 also get a chatType extra of 2; all other rows leave that
                    // extra unset.
                    if (chatUser.getType() == 1) {
                        intent.putExtra("chatType", 2);
                        intent.putExtra("chatUser", GsonUtil.getGsonInstance().toJson(chatUser));
                    } else {
                        intent.putExtra("chatUser", GsonUtil.getGsonInstance().toJson(chatUser));
                    }
                    startActivity(intent);

                }

            }
        });
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // A pull always reloads non-silently, so onPostExecute stops the refresh indicator.
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadData(false);
            }
        });
        registerForContextMenu(listView);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
        }
    }


    /**
     * Loads all conversations that contain messages.
     */
    private List<EMConversation> loadConversationsWithRecentChat() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<EMConversation> list = new ArrayList<EMConversation>();
        // Iterates under the map's lock and keeps only conversations with at least one loaded
        // message.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    list.add(conversation);
                }
            }
        }
        return list;
    }

    /**
     * Sorts in place, oldest last message first. A conversation with no last message sorts before
     * one that has one, and two without compare equal. Example: times 300, 100, 200 become 100,
     * 200, 300.
     */
    private void sortConversationByLastChatTime(List<EMConversation> conversations) {
        synchronized (conversations) {
            Collections.sort(conversations, new Comparator<EMConversation>() {

                @Override
                public int compare(EMConversation lhs, EMConversation rhs) {
                    if (lhs.getLastMessage() != null && rhs.getLastMessage() != null) {
                        return Long.compare(lhs.getLastMessage().getMsgTime(), rhs.getLastMessage().getMsgTime());
                    } else {
                        return lhs.getLastMessage() != null ? 1 : (rhs.getLastMessage() != null ? -1 : 0);
                    }
                }
            });
        }
    }

    /**
     * Builds rows in display order: a header and each group if any group exists, then a second
     * header and the one-to-one conversations if any exist. Entries without an id are removed from
     * users, and every remaining id is lower-cased in place.
     */
    private List<Pair<EMConversation, ChatUser>> getConversationsList(List<ChatUser> users) {

        List<Pair<EMConversation, ChatUser>> resultConversations = new ArrayList<>();

        //班级列表
        List<ChatUser> groupUsers = new ArrayList<>();
        Set<String> groupIdSet = new HashSet<>();
        for (Iterator<ChatUser> iterator = users.iterator(); iterator.hasNext(); ) {
            ChatUser chatUser = iterator.next();
            if(chatUser == null || TextUtils.isEmpty(chatUser.getId())) {
                iterator.remove();
                continue;
            }else {
                chatUser.setId(chatUser.getId().toLowerCase());
            }

            // Any non-zero type counts as a group and is taken out of users. Group ids are kept to
            // filter the one-to-one list, and group conversations are created locally when absent.
            if (chatUser.getType() != 0) {
                groupIdSet.add(chatUser.getId());
                groupUsers.add(chatUser);
                iterator.remove();
            }
        }

        if (groupUsers.size() > 0) {
            ChatUser tmpUser = new ChatUser();
            tmpUser.setNickName("班级群");
            resultConversations.add(new Pair<EMConversation, ChatUser>(null, tmpUser));
            for (ChatUser chatUser : groupUsers) {
                EMConversation emConversation = EMClient.getInstance().chatManager().getConversation(chatUser.getId(), EMConversation.EMConversationType.GroupChat, true);
                resultConversations.add(new Pair<>(emConversation, chatUser));

            }
        }

        //和老师聊天列表
        List<EMConversation> resultTmp = loadConversationsWithRecentChat();
        for (Iterator<EMConversation> iterator = resultTmp.iterator(); iterator.hasNext(); ) {
            EMConversation conversation = iterator.next();
             // Conversations whose id belongs to a server-listed group are already shown in the
             // group section, so they are skipped here to avoid duplicates.
             if(groupIdSet.contains(conversation.conversationId())) {
                 iterator.remove();
             }
        }

        // After the ascending sort, the loop below walks from the end so the newest conversation
        // comes first. For example, sorted 100, 200, 300 is added as 300, 200, 100.
        sortConversationByLastChatTime(resultTmp);

        if (resultTmp.size() > 0) {
            ChatUser tmpUser = new ChatUser();
            tmpUser.setNickName("老师和家长");

            resultConversations.add(new Pair<EMConversation, ChatUser>(null, tmpUser));

            for (int i = resultTmp.size() - 1; i >= 0; i--) {

                EMConversation emConversation = resultTmp.get(i);
                ChatUser chatUser = new ChatUser(emConversation.conversationId());

                // A profile cached under the conversation id wins. Otherwise one is built from the
                // last message's attributes and cached for next time. An exception while reading
                // an attribute keeps whatever was set before it, and the profile is still cached.
                String chatUserString = SharePreferenceUtil.getStringDataByKe(ChatListActivity.this, emConversation.conversationId(), "");
                if (!TextUtils.isEmpty(chatUserString)) {
                    chatUser = GsonUtil.getGsonInstance().fromJson(chatUserString, ChatUser.class);
                } else {
                    EMMessage theMessage = emConversation.getLastMessage();
                    try {
                        String nameString = theMessage.getStringAttribute("chatName");
                        if (!TextUtils.isEmpty(nameString)) {
                            chatUser.setNickName(nameString);
                        }

                        String imgString = theMessage.getStringAttribute("chatImg");
                        if (!TextUtils.isEmpty(imgString)) {
                            chatUser.setHeadURL(imgString);
                        }
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }

                    SharePreferenceUtil.saveStringDataToSharePreference(ChatListActivity.this, chatUser.getId(), GsonUtil.getGsonInstance().toJson(chatUser));
                }


                resultConversations.add(new Pair<>(emConversation, chatUser));

            }

        }


        return resultConversations;
    }

    /**
     * The two strings are read once, when onCreate builds the listener.
     */
    public class MyConnectionListener implements EMConnectionListener {
        final String st1 = getResources().getString(R.string.can_not_connect_chat_server_connection);
        final String st2 = getResources().getString(R.string.the_current_network);

        @Override
        public void onConnected() {
            // When group and contact syncs are both done, event delivery starts on a new thread.
            // When groups are not synced, their fetch starts, and its success starts delivery only
            // if contacts are synced. If only contacts are unsynced, nothing is started here.
            boolean groupSynced = HXSDKHelper.getInstance().isGroupsSyncedWithServer();
            boolean contactSynced = HXSDKHelper.getInstance().isContactsSyncedWithServer();
            if (groupSynced && contactSynced) {
                new Thread() {
                    @Override
                    public void run() {
                        HXSDKHelper.getInstance().notifyForRecevingEvents();
                    }
                }.start();
            } else {
                if (!groupSynced) {
                    asyncFetchGroupsFromServer();
                }
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    errorItem.setVisibility(View.GONE);
                }

            });
        }

        @Override
        public void onDisconnected(final int error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // 207: account removed, 206: logged in on another device
                    if (error == 207) {
                        showAccountRemovedDialog();
                    } else if (error == 206) {
                        showConflictDialog();
                    } else {
                        errorItem.setVisibility(View.VISIBLE);
                        // With a network, the server message is shown and a re-login starts;
                        // without one, only the no-network text is shown.
                        if (NetUtils.hasNetwork(ChatListActivity.this)) {
                            errorText.setText(st1);
                            reConnectService();

                        } else {
                            errorText.setText(st2);
                        }
                    }
                }
            });


        }
    }

    /**
     * The flag is checked and set under the activity's lock, so a second call while a login is
     * pending returns at once.
     */
    private void reConnectService() {

        synchronized (ChatListActivity.this) {
            if (!mIsReconnecting) {
                mIsReconnecting = true;
            } else {
                return;
            }
        }


        EMCallBack callBack = new EMCallBack() {//回调
            @Override
            public void onSuccess() {

                if (!ChatListActivity.this.isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success, groups and conversations are loaded into memory on the
                            // UI thread before the flag is cleared. Both callbacks clear the flag
                            // only while the activity is not finishing.
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            Log.d("main", "登录聊天服务器成功！");

                            mIsReconnecting = false;
                        }
                    });
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {

                if (!ChatListActivity.this.isFinishing()) {
                    Log.d("main", "登录聊天服务器失败！");

                    mIsReconnecting = false;
                }

            }
        };
        // The chat account name is the app user id with a "t" prefix; the password is the stored
        // chat password.
        String userId = "t" + UserSingleton.getInstance().getUserId();
        String pwdString = UserSingleton.getInstance().getChat_pass();

        EMClient.getInstance().login(userId, pwdString, callBack);
    }

    /**
     * Fire-and-forget request on a new thread that sends the class name and id with type 2. Its
     * response is ignored, and the thread is not tied to the activity's lifetime.
     */
    private void fixChatGroupProblem() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserRepairRqt rqt = new UserRepairRqt();


                rqt.setClassName(UserSingleton.getInstance().getClassName());
                rqt.setClassId(UserSingleton.getInstance().getClassId());

                rqt.setType(2);
                HttpCommand.genericMethod(null,
                        rqt,
                        "https://api.kidcampus.example/kid4/huanxin/user/repair",
                        BaseResponse.class);

            }
        }).start();

    }
}
