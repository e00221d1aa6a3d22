/*
 * Runs one chat screen over a chat SDK conversation, either one-to-one or with a class group, as
 * the "chatType" extra decides. The list adapter reads the conversation field on every call.
 * refreshList fetches that conversation again and redraws, and this is how sent messages, incoming
 * messages and returns from the settings page reach the screen. From resume to stop the page is
 * registered as a message listener and with DemoHXSDKHelper, so new messages update the list
 * instead of raising a notification.
 */
package com.sm.kid.teacher.module.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.chat.adapter.DemoHXSDKHelper;
import com.sm.kid.teacher.module.chat.adapter.HXSDKHelper;
import com.sm.kid.teacher.module.chat.entity.ChatUser;

import java.util.Date;
import java.util.List;

/**
 * 聊天页面：和一个人（单聊）或一个班级群（群聊）的会话，显示消息，输入文字发送。
 * 入参 "chatUser" 是聊天对象 ChatUser 的 JSON，"chatType" 为 2 时是群聊，否则是单聊。
 * 发出的消息带上自己的名字和头像（属性 chatName、chatImg），对方的聊天列表用它们显示发送人。
 */
public class ChatActivity extends BaseActivity implements EMMessageListener {

    /**
     * Values of the "chatType" extra. Any value other than 2 is treated as a one-to-one chat.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;

    private ChatUser toChatUser;
    private int chatType;
    /**
     * Replaced by refreshList; MessageAdapter always reads whichever conversation this field
     * holds.
     */
    private EMConversation conversation;
    private ListView listView;
    private EditText editContent;
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // The "chatUser" extra must be present and parse to a ChatUser, because its id is used
        // right away.
        toChatUser = GsonUtil.getGsonInstance().fromJson(getIntent().getStringExtra("chatUser"), ChatUser.class);
        chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);

        back.setVisibility(View.VISIBLE);
        // Falls back to the id when there is no nickname.
        title.setText(TextUtils.isEmpty(toChatUser.getNickName()) ? toChatUser.getId() : toChatUser.getNickName());
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText("更多");

        // The last argument makes the SDK create the conversation if none exists, so a new chat
        // starts with an empty list instead of null.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUser.getId(),
                chatType == CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat,
                true);
        // Opening the page counts every message in it as read.
        conversation.markAllMessagesAsRead();

        listView = (ListView) findViewById(R.id.listMessage);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        // Scrolls to the newest message, which is the last row.
        listView.setSelection(adapter.getCount() - 1);

        editContent = (EditText) findViewById(R.id.editContent);
        Button btnSend = (Button) findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((DemoHXSDKHelper) HXSDKHelper.getInstance()).pushActivity(this);
        EMClient.getInstance().chatManager().addMessageListener(this);
        // The conversation may have been cleared on the settings screen.
        refreshList();
    }

    @Override
    protected void onStop() {
        // Unregistered in the reverse order of onResume.
        EMClient.getInstance().chatManager().removeMessageListener(this);
        ((DemoHXSDKHelper) HXSDKHelper.getInstance()).popActivity(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:
                Intent intent = new Intent(this, MoreSettingActivity.class);
                // The settings page receives the same chat-user JSON.
                intent.putExtra("chatUser", GsonUtil.getGsonInstance().toJson(toChatUser));
                startActivity(intent);
                break;
            case R.id.btnSend:
                sendText(editContent.getText().toString());
                break;
        }
    }

    private void sendText(String content) {
        // Text of only whitespace is not sent, but any other text goes out untrimmed.
        if (TextUtils.isEmpty(content.trim())) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUser.getId());
        // Messages default to one-to-one, so only the group type has to be set.
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        // The receiver's list and notification read these attributes. MessageAdapter and
        // HXNotifier fall back to the sender id when chatName is missing.
        message.setAttribute("chatName", UserSingleton.getInstance().getNickName());
        message.setAttribute("chatImg", UserSingleton.getInstance().getPortraitUrl());
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // Status callbacks go through runOnUiThread so that views are touched only on the
                // UI thread, whichever thread the SDK calls from.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.ToastMsg(ChatActivity.this, "消息发送失败");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // The list refreshes at once so the outgoing message shows before its status callback
        // arrives. The input box is cleared even if the send later fails.
        EMClient.getInstance().chatManager().sendMessage(message);
        editContent.setText("");
        refreshList();
    }

    private void refreshList() {
        // A cleared conversation is removed from the chat manager; a new one takes its place.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUser.getId(),
                chatType == CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat,
                true);
        // Redraws from the conversation just fetched and scrolls to the newest row.
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // One refresh covers the whole batch because the adapter reads the entire conversation, so
        // the loop returns after the first message for this chat. Messages for other chats are
        // ignored here.
        for (EMMessage message : messages) {
            // A group message belongs to the group it was sent to, a single one to its sender.
            String id = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
            if (toChatUser.getId().equals(id)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Incoming messages for the open chat are marked read at once, so they
                        // never count as unread.
                        conversation.markAllMessagesAsRead();
                        refreshList();
                    }
                });
                return;
            }
        }
    }

    /**
     * Other message events do not change this page.
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }

    /**
     * 会话里的消息，按时间先后。自己发的靠右，收到的靠左并显示发送人。
     */
    private class MessageAdapter extends BaseAdapter {

        /**
         * The count comes straight from the conversation on every call, so no separate copy has to
         * be kept in step.
         */
        @Override
        public int getCount() {
            return conversation.getAllMessages().size();
        }

        @Override
        public EMMessage getItem(int position) {
            return conversation.getAllMessages().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_message, parent, false);
            }
            LinearLayout lyMessage = (LinearLayout) convertView.findViewById(R.id.lyMessage);
            TextView txtTime = (TextView) convertView.findViewById(R.id.txtTime);
            TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
            TextView txtContent = (TextView) convertView.findViewById(R.id.txtContent);

            EMMessage message = getItem(position);
            txtTime.setText(TimeUtil.dealTime2(new Date(message.getMsgTime())));
            // Only image and text messages are expected: anything that is not an image is cast to
            // a text body.
            if (message.getType() == EMMessage.Type.IMAGE) {
                txtContent.setText("[图片]");
            } else {
                txtContent.setText(((EMTextMessageBody) message.getBody()).getMessage());
            }

            // Each branch sets the gravity, the name's visibility and the bubble, because recycled
            // rows keep the previous row's settings.
            if (message.direct() == EMMessage.Direct.SEND) {
                lyMessage.setGravity(Gravity.RIGHT);
                txtName.setVisibility(View.GONE);
                txtContent.setBackgroundResource(R.drawable.chat_bubble_send);
            } else {
                lyMessage.setGravity(Gravity.LEFT);
                String name;
                try {
                    // The sender name comes from the chatName attribute set when sending, or from
                    // the sender id if that attribute is absent.
                    name = message.getStringAttribute("chatName");
                } catch (HyphenateException e) {
                    name = message.getFrom();
                }
                txtName.setText(name);
                txtName.setVisibility(View.VISIBLE);
                txtContent.setBackgroundResource(R.drawable.chat_bubble_receive);
            }
            return convertView;
        }
    }
}
