package com.sm.kid.teacher.module.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.util.age.CalculateAge;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.chat.entity.ChatUser;

import java.util.List;

/**
 * 聊天列表：每项是一个会话和它的聊天对象。会话为 null 的项是分组标题（"班级群"、"老师和家长"），
 * 标题写在聊天对象的昵称里；标题行的 id 为 -1，点击时被跳过。
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<Pair<EMConversation, ChatUser>> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CONVERSATION = 1;

    private final List<Pair<EMConversation, ChatUser>> mData;
    private final LayoutInflater mInflater;

    public ChatAllHistoryAdapter(Context context, int resource, int textViewResourceId,
                                 List<Pair<EMConversation, ChatUser>> objects) {
        super(context, resource, textViewResourceId, objects);
        this.mData = objects;
        this.mInflater = LayoutInflater.from(context);
    }

    public List<Pair<EMConversation, ChatUser>> getData() {
        return mData;
    }

    /**
     * 列表里是否已有和这个用户的会话
     */
    public boolean isContainFromConversationUserId(String userId) {
        for (Pair<EMConversation, ChatUser> pair : mData) {
            if (pair.first != null && pair.first.conversationId().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).first == null ? TYPE_HEADER : TYPE_CONVERSATION;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).first == null ? -1 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Pair<EMConversation, ChatUser> item = getItem(position);
        ChatUser chatUser = item.second;

        if (item.first == null) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_chat_history_header, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.txtHeader)).setText(chatUser.getNickName());
            return convertView;
        }

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_chat_history, parent, false);
            holder = new ViewHolder();
            holder.imgHeader = (ImageView) convertView.findViewById(R.id.imgHeader);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtMessage = (TextView) convertView.findViewById(R.id.txtMessage);
            holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
            holder.txtUnread = (TextView) convertView.findViewById(R.id.txtUnread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EMConversation conversation = item.first;
        holder.txtName.setText(TextUtils.isEmpty(chatUser.getNickName()) ? conversation.conversationId() : chatUser.getNickName());
        if (TextUtils.isEmpty(chatUser.getHeadURL())) {
            holder.imgHeader.setImageResource(R.drawable.potrail);
        } else {
            ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(chatUser.getHeadURL()),
                    holder.imgHeader, ImageLoadUtil.getImageOptions4Potrail());
        }

        EMMessage lastMessage = conversation.getLastMessage();
        if (lastMessage != null) {
            if (lastMessage.getType() == EMMessage.Type.IMAGE) {
                holder.txtMessage.setText("[图片]");
            } else {
                holder.txtMessage.setText(((EMTextMessageBody) lastMessage.getBody()).getMessage());
            }
            holder.txtTime.setText(CalculateAge.getTimeDisString(lastMessage.getMsgTime()));
        } else {
            holder.txtMessage.setText("");
            holder.txtTime.setText("");
        }

        int unread = conversation.getUnreadMsgCount();
        if (unread > 0) {
            holder.txtUnread.setText(String.valueOf(unread));
            holder.txtUnread.setVisibility(View.VISIBLE);
        } else {
            holder.txtUnread.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView imgHeader;
        TextView txtName, txtMessage, txtTime, txtUnread;
    }
}
