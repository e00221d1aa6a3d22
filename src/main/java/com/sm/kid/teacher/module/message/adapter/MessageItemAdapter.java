/*
 * Builds each row of the message list from a MessageItem. onBindViewHolder first picks a title and
 * icon from the item's type, then picks one of several visibility presets (the style/type helpers)
 * from the type, unread count, time and content. Each preset writes the visibility of the content,
 * count badge, red dot and time views, so a recycled row does not keep the previous item's state.
 * Views are looked up once in onCreateViewHolder and cached on the holder, and clicks go to an
 * optional listener with the bound position.
 */
package com.sm.kid.teacher.module.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sm.kid.common.util.age.CalculateAge;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.message.entity.MessageItem;

import java.util.List;

public class MessageItemAdapter extends RecyclerView.Adapter<MessageItemAdapter.ViewHolder> {

    /**
     * Backing list, kept by reference as passed in; getData returns this same list, so changes
     * made through it need a notify call on this adapter before rows update.
     */
    private List<MessageItem> mData;
    private LayoutInflater mInflater;
    private OnItemClickListener listener;


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MessageItemAdapter(Context context, List<MessageItem> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the layout's params while
        // leaving RecyclerView to attach the row itself.
        View view = mInflater.inflate(R.layout.item_messagelist, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.lyWrapper = (LinearLayout) view.findViewById(R.id.lyWrapper);
        holder.imgHeader = (ImageView) view.findViewById(R.id.imgHeader);
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.content = (TextView) view.findViewById(R.id.content);
        holder.time = (TextView) view.findViewById(R.id.time);
        holder.rlMessageCount = (RelativeLayout) view.findViewById(R.id.rlMessageCount);
        holder.messageCount = (TextView) view.findViewById(R.id.messageCount);
        holder.redPoint = (ImageView) view.findViewById(R.id.redPoint);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The first chain below sets only title and icon; JoinApply is the one type whose title
        // comes from the item rather than a fixed string.
        MessageItem model = mData.get(position);
        MessageItem.MsgType type = model.getMsgType();

        if (type == MessageItem.MsgType.Chat) {
            holder.title.setText("聊天");
            holder.imgHeader.setImageResource(R.drawable.message_chat);

        } else if (type == MessageItem.MsgType.Speaker) {
            holder.title.setText("园所小喇叭");
            holder.imgHeader.setImageResource(R.drawable.message_speak);

        } else if (type == MessageItem.MsgType.Praise) {
            holder.title.setText("赞");
            holder.imgHeader.setImageResource(R.drawable.message_clickgood);

        } else if (type == MessageItem.MsgType.Comment) {
            holder.title.setText("评论");
            holder.imgHeader.setImageResource(R.drawable.message_comment);

        } else if (type == MessageItem.MsgType.Team) {
            holder.title.setText("晨光工作室");
            holder.imgHeader.setImageResource(R.drawable.message_team);

        } else if (type == MessageItem.MsgType.Contact) {
            holder.title.setText("通讯录");
            holder.imgHeader.setImageResource(R.drawable.message_contacts);

        } else if (type == MessageItem.MsgType.JoinApply) {
            holder.title.setText(model.getTitle());
            holder.imgHeader.setImageResource(R.drawable.message_joinapply);
        }

        // Chat rows: with unread messages, styleFour fills count and time and then content is
        // hidden, e.g. unreadMsgCount 3 shows a "3" badge plus the formatted time. With none
        // unread, the time alone is shown if CalculateAge formats it to non-empty text, otherwise
        // every optional view is hidden.
        if (type == MessageItem.MsgType.Chat) {

            if (model.getUnreadMsgCount() != 0) {
                styleFour(holder, position);
                holder.content.setVisibility(View.GONE);
            } else if(!TextUtils.isEmpty(CalculateAge.getTimeDisString(model.getTime()))){
                holder.content.setVisibility(View.GONE);
                holder.rlMessageCount.setVisibility(View.GONE);
                holder.redPoint.setVisibility(View.GONE);
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(CalculateAge.getTimeDisString(mData.get(position).getTime()));
            }else {
                styleOne(holder, position);
            }

        } else if (type == MessageItem.MsgType.Praise || type == MessageItem.MsgType.Comment || type == MessageItem.MsgType.Team) {

            // Praise, Comment and Team rows show only the red dot when anything is unread; the
            // count itself is not displayed for them.
            if (model.getUnreadMsgCount() != 0) {
                typeSix(holder, position);
            } else {
                styleOne(holder, position);
            }
        } else if (type == MessageItem.MsgType.JoinApply || type == MessageItem.MsgType.Speaker) {
            // For JoinApply and Speaker a time of 0 hides every optional view. Otherwise styleFour
            // fills content, time and count, and the count text is then hidden (no unread) or left
            // visible with its text cleared, so these rows do not show the number.
            if (mData.get(position).getTime() == 0) {
                styleOne(holder, position);
            } else {
                styleFour(holder, position);
                if (model.getUnreadMsgCount() == 0) {
                    holder.messageCount.setVisibility(View.GONE);

                } else {
                    holder.messageCount.setVisibility(View.VISIBLE);
                    holder.messageCount.setText("");
                }
            }
        } else if (TextUtils.isEmpty(model.getContent())) {
            // All other types, Contact included, are styled by content: empty or null content
            // hides everything, unread shows content with the red dot (styleThree), otherwise
            // content alone (styleTwo).
            styleOne(holder, position);
        } else if (model.getUnreadMsgCount() != 0) {
            styleThree(holder, position);
        } else {
            styleTwo(holder, position);
        }

        //item点击
        if(listener!=null){
            // The listener is checked at bind time, so one set after rows are bound takes effect
            // only as rows are rebound. The click passes the position captured at bind time, not
            // the holder's current adapter position.
            holder.lyWrapper.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    /**
     * Compact preset: only title and icon remain visible. The position argument is not read here.
     */
    private void styleOne(ViewHolder holder, int position) {

        holder.content.setVisibility(View.GONE);
        holder.rlMessageCount.setVisibility(View.GONE);
        holder.redPoint.setVisibility(View.GONE);
        holder.time.setVisibility(View.GONE);
        holder.messageCount.setVisibility(View.GONE);
    }
    
    /**
     * Content-only preset; text comes from the item at position.
     */
    private void styleTwo(ViewHolder holder, int position) {

        holder.content.setVisibility(View.VISIBLE);
        holder.rlMessageCount.setVisibility(View.GONE);
        holder.redPoint.setVisibility(View.GONE);
        holder.time.setVisibility(View.GONE);
        holder.messageCount.setVisibility(View.GONE);
        holder.content.setText(mData.get(position).getContent());
    }

    /**
     * Content plus red dot, with badge and time hidden.
     */
    private void styleThree(ViewHolder holder, int position) {

        holder.content.setVisibility(View.VISIBLE);
        holder.rlMessageCount.setVisibility(View.GONE);
        holder.redPoint.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.GONE);
        holder.messageCount.setVisibility(View.GONE);
        holder.content.setText(mData.get(position).getContent());
    }
    
    /**
     * Fullest preset: content, badge container and time are shown, and the badge text is the
     * unread count as a decimal string. Callers may hide parts of it afterwards.
     */
    private void styleFour(ViewHolder holder, int position) {

        holder.content.setVisibility(View.VISIBLE);
        holder.rlMessageCount.setVisibility(View.VISIBLE);
        holder.redPoint.setVisibility(View.GONE);
        holder.time.setVisibility(View.VISIBLE);
        holder.content.setText(mData.get(position).getContent());
        holder.messageCount.setVisibility(View.VISIBLE);
        holder.messageCount.setText(String.valueOf(mData.get(position).getUnreadMsgCount()));
        holder.time.setText(CalculateAge.getTimeDisString(mData.get(position).getTime()));
    }
    
    /**
     * Content and time shown, with badge and dot hidden.
     */
    private void typeFive(ViewHolder holder, int position) {

        holder.content.setVisibility(View.VISIBLE);
        holder.rlMessageCount.setVisibility(View.GONE);
        holder.redPoint.setVisibility(View.GONE);
        holder.time.setVisibility(View.VISIBLE);
        holder.messageCount.setVisibility(View.GONE);
        holder.content.setText(mData.get(position).getContent());
        holder.time.setText(CalculateAge.getTimeDisString(mData.get(position).getTime()));
    }

    /**
     * Red dot only; content, time and badge are hidden.
     */
    private void typeSix(ViewHolder holder, int position) {

        holder.content.setVisibility(View.GONE);
        holder.rlMessageCount.setVisibility(View.GONE);
        holder.redPoint.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.GONE);
        holder.messageCount.setVisibility(View.GONE);
    }


    /**
     * Returns the list the adapter reads from, not a copy.
     */
    public List<MessageItem> getData() {
        return mData;
    }

    /**
     * Fields are filled in onCreateViewHolder rather than in this constructor, so a holder created
     * elsewhere would have null fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lyWrapper;
        TextView title, content, time, messageCount;
        ImageView imgHeader, redPoint;
        RelativeLayout rlMessageCount;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
