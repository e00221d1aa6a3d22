/*
 * Backs an alphabetically grouped contact ListView and wires up each row's call and chat actions.
 * getView binds a recycled row through ViewHolder and uses the SectionIndexer methods to show the
 * letter header only on the first contact of each letter group. It also sets visibility and click
 * handlers per contact. A contact whose phone field holds the class-list marker becomes a row that
 * opens ClassFamilyPhoneActivity. Other rows offer dialing after a confirmation, and chat, which
 * opens ChatActivity directly or first logs in through hxlogin when the chat SDK has no earlier
 * login.
 */
package com.sm.kid.teacher.common.view.sortListView;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.util.log.LogUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.MainApp;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.common.util.SharePreferenceUtil;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.chat.entity.ChatUser;
import com.sm.kid.teacher.module.chat.ui.ChatActivity;
import com.sm.kid.teacher.module.home.entity.Contact;
import com.sm.kid.teacher.module.teaching.ui.ClassFamilyPhoneActivity;

import java.util.List;

/**
 * 排序通讯录adapter
 */
public class ContactSortAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Held by reference, so getData and updateListView expose and swap the caller's list itself
     * rather than a copy.
     */
    private List<Contact> mData = null;
    private Context mContext;
    /**
     * When false, getView hides the avatar and indents the name by 50 pixels instead.
     */
    private boolean isHasHeader = true;// 是否使用头像

    public ContactSortAdapter(Context mContext, List<Contact> list) {
        this.mContext = mContext;
        this.mData = list;
    }

    /**
     * Swaps in a new list and triggers a full rebind, which also recomputes the letter headers.
     */
    public void updateListView(List<Contact> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    public boolean isHasHeader() {
        return isHasHeader;
    }

    public void setHasHeader(boolean isHasHeader) {
        this.isHasHeader = isHasHeader;
    }

    public int getCount() {
        return this.mData.size();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final Contact mContent = mData.get(position);
        // Inflate and look up child views only for a new row; recycled rows reuse the ViewHolder
        // stored in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort_listview, null);

            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_contact_rl);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.imgCallContainer = (LinearLayout) convertView.findViewById(R.id.imgCallContainer);
            viewHolder.imgHeader = (ImageView) convertView.findViewById(R.id.imgHeader);
            viewHolder.imgChatContainer = (LinearLayout) convertView.findViewById(R.id.imgChatContainer);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // For example, sort letters A, A, B show headers at positions 0 and 2 only. Both index
            // calls assume every contact has a non-empty sort letter.
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        final Contact model = mData.get(position);
        viewHolder.tvTitle.setText(model.getName());
        // 加载头像 群通信录
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(model.getImgHeader()), viewHolder.imgHeader, ImageLoadUtil.getImageOptions4Potrail());
        if (isHasHeader) {  //供其他ui使用有头像
            viewHolder.imgHeader.setVisibility(View.VISIBLE);
            viewHolder.tvTitle.setPadding(0, 0, 0, 0);
        } else {
            viewHolder.imgHeader.setVisibility(View.GONE);
            viewHolder.tvTitle.setPadding(50, 0, 0, 0);
        }

        // 电话点击事件 群通信录
        viewHolder.imgCallContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(model.getPhone())) {
                    DialogUtil.showDialog_Confirm(mContext, String.format("确定致电 %s(%s)?", model.getName(), model.getPhone()),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // ACTION_CALL dials at once without showing the dialer, which
                                    // Android allows only with the CALL_PHONE permission.
                                    Intent myIntentDial = new Intent("android.intent.action.CALL", Uri.parse("tel:" + model.getPhone()));
                                    mContext.startActivity(myIntentDial);
                                }
                            }, null);
                } else {
                    // An empty phone number shows only an info dialog with a single dismiss
                    // button.
                    new AlertDialog.Builder(mContext)
                            .setTitle("未开通APP服务")
                            .setNegativeButton("我知道了", null).show();
                }
            }
        });
        // 聊天点击事件 群通信录
        viewHolder.imgChatContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLoggedInBefore decides whether the chat can open now or must go through
                // hxlogin first.
                if (EMClient.getInstance().isLoggedInBefore()) {
                    EMConversation conversation;
                    // The conversation id is "t" plus the user id when the relative name is "关系",
                    // otherwise "r" plus the user id.
                    if (!TextUtils.isEmpty(model.getRelativeName())&&model.getRelativeName().equals("关系")) {
                        // Passing true makes getConversation create the conversation if it does
                        // not exist yet.
                        conversation = EMClient.getInstance().chatManager().getConversation("t" + model.getUserId(), EMConversation.EMConversationType.Chat, true);
                    } else {
                        conversation = EMClient.getInstance().chatManager().getConversation("r" + model.getUserId(), EMConversation.EMConversationType.Chat, true);
                    }
                    ChatUser chatUser = new ChatUser("" + conversation.conversationId());
                    chatUser.setHeadURL(model.getImgHeader());
                    chatUser.setNickName(model.getName());
                    // When present, childIdPlatform must hold a number, since Long.parseLong
                    // throws on anything else.
                    if (model.getChildIdPlatform() != null) {
                        chatUser.setChildIdPlatform(Long.parseLong(model.getChildIdPlatform()));
                    }

                    Intent intent = new Intent(mContext, ChatActivity.class);
                    // Only this direct path sets this flag and the child id; the hxlogin path
                    // leaves both out.
                    intent.putExtra("isContactIn", true);
                    if (!conversation.isGroup()) {
                        intent.putExtra("chatUser", GsonUtil.getGsonInstance().toJson(chatUser));
                        // One-to-one chats also cache the ChatUser JSON in shared preferences,
                        // keyed by its id.
                        SharePreferenceUtil.saveStringDataToSharePreference(mContext, chatUser.getId(),
                                GsonUtil.getGsonInstance().toJson(chatUser));
                    } else {
                        // 传递参数（群聊）
                        intent.putExtra("chatType", 2);
                        intent.putExtra("chatUser", GsonUtil.getGsonInstance().toJson(chatUser));
                    }

                    mContext.startActivity(intent);
                } else {
                    hxlogin(model);
                }
            }

        });
        // The class-list marker in the phone field turns this row into a class entry: both icons
        // are hidden and the whole row opens that class's family list.
        if ("班级列表".equals(model.getPhone())) {
            viewHolder.imgCallContainer.setVisibility(View.INVISIBLE);
            viewHolder.imgChatContainer.setVisibility(View.INVISIBLE);
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ClassFamilyPhoneActivity.class);
                    intent.putExtra("model", model);
                    // The chat extra is added only when the current user masters a class (a
                    // non-zero id) and that id equals this entry's userId.
                    if (UserSingleton.getInstance().getClassId4Master() != 0L) {
                        if (UserSingleton.getInstance().getClassId4Master() == model.getUserId()) {
                            intent.putExtra("chat",true);
                        }
                    }
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Undoes what a recycled class row may have set: shows the call icon again and drops
            // the row click listener.
            viewHolder.imgCallContainer.setVisibility(View.VISIBLE);
            viewHolder.itemLayout.setOnClickListener(null);
            if (model.getUserId() == 0L || UserSingleton.getInstance().getChatStatus() == 0 || UserSingleton.getInstance().getChatStatus() == 2) {
                // 对方无用户ID或聊天状态为0、2时不显示聊天图标
                viewHolder.imgChatContainer.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.imgChatContainer.setVisibility(View.VISIBLE);
                // Inside ClassFamilyPhoneActivity, the chat icon also depends on that activity's
                // isChat().
                if (mContext instanceof ClassFamilyPhoneActivity) {
                    if (!((ClassFamilyPhoneActivity) mContext).isChat()) {
                        viewHolder.imgChatContainer.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * 登陆环信服务器
     */
    private void hxlogin(final Contact model) {
        // The user's own chat account is "t" plus their user id, with the password taken from
        // UserSingleton.
        String userId = "t" + UserSingleton.getInstance().getUserId();
        String pwdString = UserSingleton.getInstance().getChat_pass();
        if (!TextUtils.isEmpty(pwdString)) {
            final ProgressDialog dialog = DialogUtil.ProgressDialogMsg(mContext, "数据处理中，请稍等 。。。");
            dialog.setMessage("数据加载中");
            // The dialog cannot be cancelled, so it blocks the screen until the login callback
            // dismisses it.
            dialog.setCancelable(false);
            dialog.show();
            // 调用sdk登陆方法登陆聊天服务器
            EMClient.getInstance().login(userId, pwdString, new EMCallBack() {

                @Override
                public void onSuccess() {
                    dialog.dismiss();
                    // synchHXData runs before the chat opens, and then the conversation lookup
                    // from the direct click path is repeated.
                    MainApp.getInstance().synchHXData();
                    EMConversation conversation;
                    if (!TextUtils.isEmpty(model.getRelativeName())&&model.getRelativeName().equals("关系")) {
                        conversation = EMClient.getInstance().chatManager().getConversation("t" + model.getUserId(), EMConversation.EMConversationType.Chat, true);
                    } else {
                        conversation = EMClient.getInstance().chatManager().getConversation("r" + model.getUserId(), EMConversation.EMConversationType.Chat, true);
                    }
                    ChatUser user = new ChatUser(conversation.conversationId());
                    user.setHeadURL(model.getImgHeader());
                    user.setNickName(model.getName());
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    if (!conversation.isGroup()) {
                        intent.putExtra("chatUser", GsonUtil.getGsonInstance().toJson(user));
                        SharePreferenceUtil.saveStringDataToSharePreference(mContext, user.getId(),
                                GsonUtil.getGsonInstance().toJson(user));
                    } else {
                        // 传递参数（群聊）
                        intent.putExtra("chatType", 2);
                        intent.putExtra("chatUser", GsonUtil.getGsonInstance().toJson(user));
                    }
                    mContext.startActivity(intent);
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, final String message) {
                    dialog.dismiss();
                    ((Activity) mContext).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            DialogUtil.ToastMsg(mContext, message);
                        }
                    });
                    LogUtil.e("hxloginerror", message);
                }
            });
        } else {
            // Without a stored chat password, no login is attempted and only a toast is shown.
            DialogUtil.ToastMsg(mContext, "账号异常，请反馈");
        }

    }

    /**
     * Caches a row's child views so that findViewById runs only once per inflated row.
     */
    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        RelativeLayout itemLayout;
        LinearLayout imgCallContainer;
        LinearLayout imgChatContainer;
        ImageView imgHeader;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans in order and returns the first index whose uppercased sort letter has the given
        // char code, or -1 when none matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mData.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw char code of the first sort letter; for example, 'A' gives 65, which
        // getView passes back to getPositionForSection.
        return mData.get(position).getSortLetters().charAt(0);
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    /**
     * Returns the live list held by the adapter.
     */
    public List<Contact> getData() {
        return mData;
    }

}
