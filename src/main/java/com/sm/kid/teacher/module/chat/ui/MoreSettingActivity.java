/*
 * Shows the "more" settings screen for a chat: the people in it, a link to all chat photos, a
 * switch for group message reminders and a button that clears the chat history. initView reads the
 * chat target from the intent as JSON and picks the mode from its type. A group (type 1) fetches
 * its members in loadData, while any other type shows a single-entry grid right away. The click
 * handler saves the reminder switch to the server before it updates the local ignore list.
 * MyAdapter draws the member grid and opens a person's class-circle page when their avatar is
 * tapped.
 */
package com.sm.kid.teacher.module.chat.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.view.NoScrollGridView;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.OnlineParamRqt;
import com.sm.kid.teacher.common.model.OnlineParamRsp;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.ui.MainApp;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.chat.entity.ChatGroupResponse;
import com.sm.kid.teacher.module.chat.entity.ChatGroupRqt;
import com.sm.kid.teacher.module.chat.entity.ChatUser;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndex;
import com.sm.kid.teacher.module.teaching.ui.ClassCircleIndexActivity;

import java.util.ArrayList;

public class MoreSettingActivity extends BaseActivity {

    private TextView cleanChatHistory;
    private RelativeLayout allChatPhoto;
    private LinearLayout llQunSetting;
    /**
     * Parsed from the "chatUser" extra in initView, so it is null until then. Type 1 marks a group
     * chat. Its id serves as the group id for the ignore list and photos, and as the conversation
     * id when history is deleted.
     */
    private ChatUser toChatUser;
    private NoScrollGridView chatList;
    /**
     * Set directly for a one-to-one chat, and replaced by loadData once the group member list
     * arrives.
     */
    private MyAdapter adapter;

    /**
     * 网络请求群成员
     */
    private void loadData() {
        // The request carries only the platform id and the class id of the chat, so members are
        // looked up by class rather than by the chat's own id.
        final ChatGroupRqt rqt = new ChatGroupRqt();
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        rqt.setClassId(toChatUser.getClassId());

        new AsyncTaskWithProgressT<ChatGroupResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The message is set in onPreExecute so it is in place before the background call
                // starts.
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected ChatGroupResponse doInBackground(Void... params) {
                ChatGroupResponse response = HttpCommand.genericMethod(MoreSettingActivity.this, rqt, "https://appservice.example/kid4/huanXin/huanXinChatGroupMembers", ChatGroupResponse.class);
                return response;
            }

            @Override
            protected void onPostExecute(ChatGroupResponse result) {
                super.onPostExecute(result);
                // The response can arrive after the screen has closed, so no views are touched
                // once the activity is finishing.
                if (!isFinishing()) {
                    // On a null response, a failure or missing data, nothing is set and the grid
                    // stays empty.
                    if (result != null && result.isSuc() && result.getData() != null) {
                        // The member list is wrapped in a new type-1 ChatUser so that MyAdapter
                        // counts and draws it as a group. The field toChatUser is left unchanged.
                        ChatUser toChatuser = new ChatUser();
                        toChatuser.setChatUsers(result.getData());
                        toChatuser.setType(1);
                        adapter = new MyAdapter(MoreSettingActivity.this, toChatuser);
                        chatList.setAdapter(adapter);//显示群成员
                    }
                }
            }
        }.setContext(this).executeImmediately();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chatmoresetting);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // This must run before any use of toChatUser. A missing extra here would make every later
        // call on toChatUser fail.
        toChatUser = GsonUtil.getGsonInstance().fromJson(getIntent().getStringExtra("chatUser"), ChatUser.class);
        back.setVisibility(View.VISIBLE);
        title.setText("更多");

        cleanChatHistory = (TextView) findViewById(R.id.cleanChatHistory);
        allChatPhoto = (RelativeLayout) findViewById(R.id.all_chat_photo);
        llQunSetting = (LinearLayout) findViewById(R.id.llQunSetting);

        chatList = (NoScrollGridView) findViewById(R.id.chatList);

        //事件监听
        cleanChatHistory.setOnClickListener(this);
        allChatPhoto.setOnClickListener(this);

        View imgCheckMsgTip = findViewById(R.id.imgCheckMsgTip);
        View imgUnCheckMsgTip = findViewById(R.id.imgUnCheckImgTip);
        // For a group that is already in the app's ignore list, the indicators are flipped to the
        // unchecked state. Otherwise they keep whatever the layout declares.
        if (toChatUser.getType() == 1) {//群聊天
            llQunSetting.setVisibility(View.VISIBLE);
            if (MainApp.getInstance().getIgnoreGroupIds().contains(toChatUser.getId())) {
                imgCheckMsgTip.setVisibility(View.GONE);
                imgUnCheckMsgTip.setVisibility(View.VISIBLE);
            }
            // Member loading is asynchronous, so the grid is empty until loadData's callback sets
            // an adapter.
            loadData();
        } else {//点对点聊天
            // A one-to-one chat needs no request: the adapter shows this single user, because
            // getCount returns 1 for any type other than 1.
            ChatUser toChatuser = toChatUser;
            adapter = new MyAdapter(MoreSettingActivity.this, toChatuser);
            chatList.setAdapter(adapter);
            findViewById(R.id.llQunSetting).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.all_chat_photo://查看所有的照片
                Intent intent = new Intent();
                intent.putExtra("groupId", toChatUser.getId());
                intent.setClass(MoreSettingActivity.this, ChatAllPhotoActivity.class);
                startActivity(intent);
                break;
            case R.id.rySwichMsgTip: {
                final View imgCheckMsgTip = findViewById(R.id.imgCheckMsgTip);
                final View imgUnCheckMsgTip = findViewById(R.id.imgUnCheckImgTip);
                // A visible check mark means reminders are currently on, so this tap asks to
                // ignore the group.
                boolean isIgnore = imgCheckMsgTip.getVisibility() == View.VISIBLE;//true忽略
                final String strGroupId = toChatUser.getId();
                // Works on a copy so the app-wide list changes only after the server accepts the
                // new value.
                final ArrayList<String> ignoreGroupIds = new ArrayList<String>(MainApp.getInstance().getIgnoreGroupIds());
                // Removing first, then adding only when ignoring, keeps the id at most once.
                // Example: the list is [A,B] and the group is B. If the check is visible, the list
                // becomes [A] and then [A,B]. If it is hidden, the list ends as [A].
                ignoreGroupIds.remove(strGroupId);//移除重复项
                if (isIgnore)//忽略提醒则添加到集合中
                    ignoreGroupIds.add(strGroupId);

                final OnlineParamRqt rqtKeyUpd = new OnlineParamRqt();
                rqtKeyUpd.setKey(MainApp.getInstance().getSaveIgnoreGroupIdsKey());
                // The whole list is sent as a JSON array under the app's ignore-list key, so the
                // server stores the full set rather than a change.
                rqtKeyUpd.setValue(GsonUtil.getGsonInstance().toJson(ignoreGroupIds));
                new AsyncTaskWithProgressT<OnlineParamRsp>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        setMessageText("数据保存中，请等待...");
                    }

                    @Override
                    protected OnlineParamRsp doInBackground(Void... params) {
                        return HttpCommand.genericMethod(null, rqtKeyUpd, "https://appservice.example/kid4/app/param/upd", OnlineParamRsp.class);
                    }

                    @Override
                    protected void onPostExecute(OnlineParamRsp result) {
                        super.onPostExecute(result);
                        if (!isFinishing()) {
                            // Returns early only when a response arrived and reported failure. In
                            // that case the indicators and the app list stay as they were.
                            if (result != null && !result.isSuc())
                                return;

                            int checkVisable = imgCheckMsgTip.getVisibility();
                            int unCheckVisable = imgUnCheckMsgTip.getVisibility();

                            // Swaps the two visibilities, so the check and uncheck images always
                            // trade states instead of being set to fixed values.
                            imgCheckMsgTip.setVisibility(unCheckVisable);
                            imgUnCheckMsgTip.setVisibility(checkVisable);
                            DialogUtil.ToastMsg(getApplicationContext(), "设置成功");
                            // The shared list is replaced only at this point, after the server
                            // call and the indicator swap.
                            MainApp.getInstance().setIgnoreGroupIds(ignoreGroupIds);
                        }
                    }
                }.setContext(this).setCancelable(false).executeImmediately();
                break;
            }
            case R.id.cleanChatHistory://删除聊天纪录
                DialogUtil.showDialog_Confirm(this, "确定删除聊天记录吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!isFinishing()) {
                            //删除和某个user会话，如果需要保留聊天记录，传false
                            EMClient.getInstance().chatManager().deleteConversation(toChatUser.getId(), true);
                            DialogUtil.ToastMsg(getApplicationContext(), "聊天记录清除成功");
                        }
                    }
                }, null);
                break;
        }
    }

    /**
     * 里面GridView群成员的适配器
     */
    public class MyAdapter extends BaseAdapter {

        private ViewHolder holder;
        private ChatUser toChatUser;
        private LayoutInflater layoutInflater;

        public MyAdapter(Context context, ChatUser toChatUser) {
            super();
            this.toChatUser = toChatUser;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // For a group, the count is the size of the member list. For any other type there is
            // one row, the chat partner.
            return toChatUser.getType() == 1 ? toChatUser.getChatUsers().size() : 1;
        }

        @Override
        public Object getItem(int position) {
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are reused: a new row is inflated and its holder stored as a tag, and a
            // recycled row gets its holder back from the tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_chatlist, parent, false);
                holder = new ViewHolder();
                holder.imgHeader = (RoundImageView) convertView.findViewById(R.id.imgHeader);
                holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Type 0 draws the single user. Type 1 draws the member at this position. An empty
            // head URL falls back to the default portrait.
            if (toChatUser.getType() == 0) {
                if (TextUtils.isEmpty(toChatUser.getHeadURL())) {
                    holder.imgHeader.setImageResource(R.drawable.potrail);
                } else {
                    ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(toChatUser.getHeadURL()), holder.imgHeader, ImageLoadUtil.getImageOptions());
                }
                holder.txtName.setText(toChatUser.getNickName());
            } else if (toChatUser.getType() == 1) {
                if (TextUtils.isEmpty(toChatUser.getChatUsers().get(position).getHeadURL())) {
                    holder.imgHeader.setImageResource(R.drawable.potrail);
                } else {
                    ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(toChatUser.getChatUsers().get(position).getHeadURL()), holder.imgHeader, ImageLoadUtil.getImageOptions());
                }
                holder.txtName.setText(toChatUser.getChatUsers().get(position).getNickName());
            }

            holder.imgHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClassCircleIndex model;
                    String editor;
                    if (toChatUser.getType() == 0) {

                        // Drops the first character of the chat id and parses the rest as a long.
                        // A remainder that is not numeric would throw NumberFormatException when
                        // tapped.
                        editor = toChatUser.getId().substring(1, toChatUser.getId().length());
                        model = new ClassCircleIndex();
                        model.setEditorId(Long.parseLong(editor));//userId 用户的id
                        model.setNickName(toChatUser.getNickName());//显示名字
                        model.setHeadImgUrl(toChatUser.getHeadURL());//头像
                    } else {

                        // Same id handling as above, but for the member at the tapped position of
                        // the group list.
                        editor = toChatUser.getChatUsers().get(position).getId().substring(1, toChatUser.getChatUsers().get(position).getId().length());
                        model = new ClassCircleIndex();
                        model.setEditorId(Long.parseLong(editor));
                        model.setNickName(toChatUser.getChatUsers().get(position).getNickName());
                        model.setHeadImgUrl(toChatUser.getChatUsers().get(position).getHeadURL());
                    }

                    // The type extra is 2 when the tapped id, after the first character is
                    // dropped, equals the logged-in user's id as a string, and 1 otherwise.
                    Intent intent = new Intent(v.getContext(), ClassCircleIndexActivity.class);
                    //本人type为2，其他人为1；model携带用户信息和学期起止日期
                    if (String.valueOf(UserSingleton.getInstance().getUserId()).equals(editor))
                        intent.putExtra("type", 2);
                    else
                        intent.putExtra("type", 1);
                    intent.putExtra("model", model);
                    // The semester dates and class id are set after putExtra. They still reach the
                    // new screen only because they are set before startActivity.
                    model.setDateStart(UserSingleton.getInstance().getSemesterDateStart());
                    model.setDateEnd(UserSingleton.getInstance().getSemesterDateEnd());
                    model.setClassId(UserSingleton.getInstance().getClassId());
                    v.getContext().startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Holds the row's avatar and name views so that getView can skip a findViewById on
         * recycled rows.
         */
        class ViewHolder {
            private RoundImageView imgHeader;
            private TextView txtName;
        }
    }
}
