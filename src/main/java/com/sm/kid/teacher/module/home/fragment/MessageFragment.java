/*
 * loadData runs queryMessageItems on a background task, which builds a fresh row list from the
 * chat client, the local praise, comment and speaker tables, and the badge store. onPostExecute
 * swaps that list into the adapter and sets MainActivity's tab badge. onItemClick maps each row
 * type to a screen. The praise, comment and team rows clear their unread state before opening, so
 * the next reload shows them as read. The adapter's list is the one source of rows, and the click
 * position indexes it.
 */
package com.sm.kid.teacher.module.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.MsgBadgeConfig;
import com.sm.kid.teacher.common.fragment.BaseFragment;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.factory.MsgBadgeSingleton;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.chat.ui.ChatListActivity;
import com.sm.kid.teacher.module.home.ui.MainActivity;
import com.sm.kid.teacher.module.message.adapter.MessageItemAdapter;
import com.sm.kid.teacher.module.message.entity.MessageItem;
import com.sm.kid.teacher.module.message.entity.MessageNS;
import com.sm.kid.teacher.module.message.ui.ContactActivity;
import com.sm.kid.teacher.module.message.ui.MessageSpeakActivity;
import com.sm.kid.teacher.module.message.ui.MessageTeamActivity;
import com.sm.kid.teacher.module.message.util.MessageDBBLLUtil;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndex;
import com.sm.kid.teacher.module.teaching.ui.ClassCircleIndexActivity;
import com.sm.kid.teacher.module.teaching.ui.childreport.ReportChildApplyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页面（首页第一个标签）：聊天、园所小喇叭、赞、评论、晨光工作室、通讯录和入班申请，
 * 每行打开对应的消息页面。
 * The rows are rebuilt from the local push messages, the chat conversations and the badge store on
 * every resume and on every red point event (235), and the tab's badge in MainActivity follows
 * whether anything is unread.
 */
public class MessageFragment extends BaseFragment implements MessageItemAdapter.OnItemClickListener {

    /**
     * Holds the inflated root, which initView searches for the list. It is set in onCreateView
     * before initView runs.
     */
    private View mView;
    private RecyclerView recyclerView;
    private MessageItemAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_message, container, false);
        initView();
        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter starts empty. Rows arrive with the first loadData, which onResume triggers.
        mAdapter = new MessageItemAdapter(getActivity(), new ArrayList<MessageItem>());
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Reloading on every resume shows the read flags and badges that the message screens changed
     * when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onEventMainThread(BaseEventMsg msg) {
        super.onEventMainThread(msg);
        switch (msg.getMsgId()) {
            // Only event 235 reloads the rows; every other event goes to the base class alone.
            case 235://红点更新
                loadData();
                break;
        }
    }

    private void loadData() {
        new AsyncTaskWithProgressT<List<MessageItem>>() {
            @Override
            protected List<MessageItem> doInBackground(Void... params) {
                return queryMessageItems();
            }

            @Override
            protected void onPostExecute(List<MessageItem> result) {
                super.onPostExecute(result);
                // The task can finish after the fragment has been detached. Returning here stops
                // it from touching the adapter or getActivity() in that case.
                if (!isAdded()) {
                    return;
                }
                // The rows are replaced inside the adapter's own data list, so the positions
                // onItemClick reads match the latest result.
                mAdapter.getData().clear();
                mAdapter.getData().addAll(result);
                mAdapter.notifyDataSetChanged();

                // Any row with a non-zero count turns the badge on; row counts of 0, 0, 2, 0 give
                // true.
                boolean hasUnread = false;
                for (MessageItem e : result) {
                    if (e.getUnreadMsgCount() != 0) {
                        hasUnread = true;
                        break;
                    }
                }
                // The fragment may be hosted elsewhere, so the badge is set only when the host is
                // MainActivity.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setMsgBadgeVisable(hasUnread);
                }
            }
        }.setFragment(this).executeImmediately();
    }

    private List<MessageItem> queryMessageItems() {
        List<MessageItem> data = new ArrayList<>();

        // Chat shows only while chat is switched on for the user (chat status 0 means off).
        if (UserSingleton.getInstance().getChatStatus() != 0) {
            MessageItem chat = new MessageItem();
            chat.setMsgType(MessageItem.MsgType.Chat);
            int unread = 0;
            long time = 0;
            // Sums the unread messages over all conversations and keeps the newest last-message
            // time. Conversations with 2 and 3 unread, last at 100 and 250, give unread 5 and time
            // 250. With no conversations both stay 0.
            for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
                unread += conversation.getUnreadMsgCount();
                // A conversation without messages has a null last message, so it adds to the
                // unread count but not to the time.
                if (conversation.getLastMessage() != null && conversation.getLastMessage().getMsgTime() > time) {
                    time = conversation.getLastMessage().getMsgTime();
                }
            }
            chat.setUnreadMsgCount(unread);
            chat.setTime(time);
            data.add(chat);
        }

        // querySpeak with a limit above 1 gives the oldest first, so the latest is the last one.
        List<MessageNS> speak = MessageDBBLLUtil.querySpeak(Integer.MAX_VALUE);
        MessageItem speaker = new MessageItem();
        speaker.setMsgType(MessageItem.MsgType.Speaker);
        // With no speaker messages, content and time stay unset, and countUnread on the empty list
        // gives 0.
        if (!speak.isEmpty()) {
            MessageNS latest = speak.get(speak.size() - 1);
            speaker.setContent(latest.getTitle());
            speaker.setTime(latest.getCreateTime());
        }
        speaker.setUnreadMsgCount(countUnread(speak));
        data.add(speaker);

        MessageItem praise = new MessageItem();
        praise.setMsgType(MessageItem.MsgType.Praise);
        // The Integer.MAX_VALUE limit makes the count cover every stored praise message, not only
        // a recent page.
        praise.setUnreadMsgCount(countUnread(MessageDBBLLUtil.queryPraise(Integer.MAX_VALUE)));
        data.add(praise);

        MessageItem comment = new MessageItem();
        comment.setMsgType(MessageItem.MsgType.Comment);
        comment.setUnreadMsgCount(countUnread(MessageDBBLLUtil.queryComment(Integer.MAX_VALUE)));
        data.add(comment);

        // The system messages have no count of their own, only the "system" badge.
        MessageItem team = new MessageItem();
        team.setMsgType(MessageItem.MsgType.Team);
        // The count mirrors only whether the badge is present, so this row shows at most 1.
        team.setUnreadMsgCount(MsgBadgeSingleton.getInstance().containBadgeMsg(MsgBadgeConfig.MSG_TYPE_SYSTEM) ? 1 : 0);
        data.add(team);

        MessageItem contact = new MessageItem();
        contact.setMsgType(MessageItem.MsgType.Contact);
        // The contact row carries only its type, with no count or time.
        data.add(contact);

        // Join applications are made to the class the teacher leads, so the row shows only with
        // such a class.
        if (UserSingleton.getInstance().getClassId4Master() != 0) {
            MessageItem joinApply = new MessageItem();
            joinApply.setMsgType(MessageItem.MsgType.JoinApply);
            joinApply.setTitle("入班申请消息");
            data.add(joinApply);
        }
        return data;
    }

    /**
     * Counts the entries whose hasReader flag is false; an empty list gives 0.
     */
    private int countUnread(List<MessageNS> data) {
        int count = 0;
        for (MessageNS e : data) {
            if (!e.isHasReader()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onItemClick(View view, int position) {
        MessageItem model = mAdapter.getData().get(position);
        switch (model.getMsgType()) {
            case Chat:
                startActivity(new Intent(getActivity(), ChatListActivity.class));
                break;
            case Speaker:
                startActivity(new Intent(getActivity(), MessageSpeakActivity.class));
                break;
            case Praise:
                // The messages are queried again at click time, because the rows hold only counts
                // and no article ids.
                openClassCircleMessage(MessageDBBLLUtil.queryPraise(Integer.MAX_VALUE));
                break;
            case Comment:
                openClassCircleMessage(MessageDBBLLUtil.queryComment(Integer.MAX_VALUE));
                break;
            case Team:
                // The badge is removed before the screen opens, so the reload on return gives this
                // row a count of 0.
                MsgBadgeSingleton.getInstance().removeBadgeMsg(MsgBadgeConfig.MSG_TYPE_SYSTEM);
                startActivity(new Intent(getActivity(), MessageTeamActivity.class));
                break;
            case Contact:
                startActivity(new Intent(getActivity(), ContactActivity.class));
                break;
            case JoinApply:
                startActivity(new Intent(getActivity(), ReportChildApplyActivity.class));
                break;
        }
    }

    /**
     * Marks the praise or comment messages read and opens the class circle post of the newest one
     * (the list is newest first). Without any message nothing opens.
     */
    private void openClassCircleMessage(List<MessageNS> data) {
        if (data.isEmpty()) {
            return;
        }
        // Only unread entries are saved. Each save stores the read flag, so countUnread gives 0 on
        // the next reload.
        for (MessageNS e : data) {
            if (!e.isHasReader()) {
                e.setHasReader(true);
                e.save();
            }
        }
        ClassCircleIndex model = new ClassCircleIndex();
        // Only the article id is filled in. The detail screen receives it as "model", together
        // with type DETAILS.
        model.setArticleId(data.get(0).getArticleId());
        Intent intent = new Intent(getActivity(), ClassCircleIndexActivity.class);
        intent.putExtra("type", ClassCircleIndexActivity.DETAILS);
        intent.putExtra("model", model);
        startActivity(intent);
    }
}
