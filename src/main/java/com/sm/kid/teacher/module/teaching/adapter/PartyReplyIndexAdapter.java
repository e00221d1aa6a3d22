/*
 * Shows replies to an activity, one row each, with the author, content rendered with emoticons, a
 * praise count, and praise and delete buttons. It also sends praise and delete requests to the
 * server. Each button carries its row's ViewHolder as its tag, and the holder carries the bound
 * reply, so one onClick can tell which reply was hit. onClick stores that holder and reply in
 * shared fields before it acts. Praise runs a background request and raises the local count on
 * success. Delete asks for confirmation, sends the request, and on success hands the reply to the
 * registered listener; the adapter does not remove the row itself.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.util.EmotionUtil;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.common.view.ClassCircleContentTextView;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.teaching.entity.ActivityReplyDeleteReq;
import com.sm.kid.teacher.module.teaching.entity.ActivityReplyItem;
import com.sm.kid.teacher.module.teaching.entity.ActivityReplyRqt;

import java.util.ArrayList;
import java.util.List;

public class PartyReplyIndexAdapter extends BaseAdapter  implements
        View.OnClickListener{
    private LayoutInflater mInflater;
    private ArrayList<ActivityReplyItem> mData;
    private OnActivityItemDeleteListener listener;
    private ViewHolder mCurrentViewHolder;
    /**
     * Set on every button click. The confirm dialog's callback reads this field only when pressed,
     * so it acts on whichever reply was clicked most recently.
     */
    private ActivityReplyItem mCurrentModel;
    private Context context;
    public PartyReplyIndexAdapter(Context context, ArrayList<ActivityReplyItem> objects) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mData = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_activity_reply_index, null);
            viewHolder = new ViewHolder();
            viewHolder.imgHeader = (RoundImageView) convertView.findViewById(R.id.imgHeader);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            viewHolder.txtContent = (ClassCircleContentTextView) convertView.findViewById(R.id.txtContent);
            viewHolder.txtCountPraise = (TextView) convertView.findViewById(R.id.txtCountPraise);
            viewHolder.txtDelete = (ImageView) convertView.findViewById(R.id.txtDelete);
            viewHolder.imgPraise = (ImageView) convertView.findViewById(R.id.imgPraise);
            // One adapter handles both buttons. The tag links each button back to its holder, and
            // the holder's model is reassigned on every bind, so a recycled row's buttons reach
            // the reply it now shows.
            viewHolder.txtDelete.setOnClickListener(this);
            viewHolder.txtDelete.setTag(viewHolder);
            viewHolder.imgPraise.setOnClickListener(this);
            viewHolder.imgPraise.setTag(viewHolder);
            convertView.setTag(viewHolder);
        }

        /* 绑定数据 */
        ActivityReplyItem model = (ActivityReplyItem) getItem(position);
        // Compares the reply's user id with the signed-in user's id. On a match the name shows as
        // 我 instead of the editor name.
        if(model.getUserId() == UserSingleton.getInstance().getUserId()){
            viewHolder.txtName.setText("我");
        }else {
            viewHolder.txtName.setText(model.getEditName());
        }
        // The delete button is made visible on every row, whoever wrote the reply.
        viewHolder.txtDelete.setVisibility(View.VISIBLE);
        viewHolder.model = model;
        // The reply text goes through EmotionUtil so that emoticon codes render as spannable
        // content.
        viewHolder.txtContent.setText(EmotionUtil.String2SpannableString(model.getReplyContent()));
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getImgHeader()), viewHolder.imgHeader,
                ImageLoadUtil.getImageOptions4Potrail());
        // A positive count shows the number with the dianzan icon, so 2 shows "2". Zero or less
        // blanks the count and shows the nodianzan icon.
        if(model.getCountPraise()>0){
            viewHolder.txtCountPraise.setText(""+model.getCountPraise());
            viewHolder.imgPraise.setImageDrawable(context.getResources().getDrawable(R.drawable.dianzan));
        }else {
            viewHolder.txtCountPraise.setText("");
            viewHolder.imgPraise.setImageDrawable(context.getResources().getDrawable(R.drawable.nodianzan));
        }
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(model.getImgHeader()),viewHolder.imgHeader,
                ImageLoadUtil.getImageOptions4Potrail());
        return convertView;
    }

    /**
     * Must be set before a delete can succeed, because deleteItem's success path calls the
     * listener without checking it.
     */
    public void setOnActivityItemDeleteListener(OnActivityItemDeleteListener listener) {
        this.listener = listener;
    }
    @Override
    public void onClick(View v) {
        // Expects a ViewHolder in the clicked view's tag, which getView sets on both buttons it
        // wires to this listener.
        mCurrentViewHolder = (ViewHolder) v.getTag();
        mCurrentModel = mCurrentViewHolder.model;
        switch (v.getId()) {
            case R.id.txtDelete:
                // Deletion waits for the confirm button. The cancel button only closes the dialog.
                DialogUtil.AlertDialogMsg(context).setTitle("是否确定删除?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteItem(mCurrentModel);
                            }
                        }).setNegativeButton("取消", null).show();

                break;
            case R.id.imgPraise:
                // Praise is sent at once with no confirmation, and every tap sends another
                // request.
                commitPraise(mCurrentModel);
                break;
            default:
                break;
        }
    }

    /**
     * 提交点赞，成功后点赞数加一。
     */
    private void commitPraise(final ActivityReplyItem model) {
        // Builds a reply request of type 1 whose parent is the reply being praised. The editor
        // name is the teacher's real name with 老师 appended, and the user name is copied from the
        // reply.
        final TeacherUserInfo.UserInfo u = UserSingleton.getInstance();
        final ActivityReplyRqt param = new ActivityReplyRqt();
        param.setReplyType(1);
        param.setParentId(model.getReplyId());
        param.setActivityId(model.getActivityId());
        param.setEditName(u.getRealName()+"老师");
        param.setUserName(model.getUserName());
        new AsyncTaskWithProgressT<Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                BaseResponse model = HttpCommand.genericMethod(context, param,
                        "https://appservice.school.example/kid4/school/class/activity/saveReplyForTeacher", BaseResponse.class);
                // A null response counts as failure, so a request that returns nothing leaves the
                // count unchanged.
                return model == null ? false : model.isSuc();
            }

            @Override
            protected void onPostExecute(Boolean s) {
                super.onPostExecute(s);
                if(s) {
                    // Only the local model is raised, for example from 4 to 5, and the redraw
                    // picks it up. Nothing is read back from the server.
                    model.setCountPraise(model.getCountPraise()+1);
                    notifyDataSetChanged();
                    //刷新UI
                }
            }
        }.setContext(context).executeImmediately();
    }

    //消去操作
    private void deleteItem(final ActivityReplyItem model) {
        final ActivityReplyDeleteReq param = new ActivityReplyDeleteReq();
        // Only the reply id is sent to the server.
        param.setReplyId(model.getReplyId());
        new AsyncTaskWithProgressT<Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                BaseResponse model = HttpCommand.genericMethod(context, param,
                        "https://appservice.school.example/kid4/school/class/activity/deleteReply", BaseResponse.class);
                return model == null ? false : model.isSuc();
            }

            @Override
            protected void onPostExecute(Boolean s) {
                super.onPostExecute(s);
                if(s) {
                    // Removing the reply from mData and redrawing the list are left to the
                    // listener.
                    listener.onActivityItemDelete(model);
                }
            }
        }.setContext(context).executeImmediately();
    }

    /*HoldView的作用是相当于一个记事本，用于记录当前的视图。
     当视图是用静态的，可重复利用的时候运行的比较快
     */
    private static class ViewHolder {
        //头像
        RoundImageView imgHeader;
        TextView txtName;
        ClassCircleContentTextView txtContent;
        TextView txtCountPraise;
        ImageView txtDelete;
        ImageView imgPraise;
        /**
         * The reply last bound to this row. onClick reads it to learn which reply a button belongs
         * to.
         */
        ActivityReplyItem model;

    }

    public int getCount() {
        return mData.size();
    }

    public Object getItem(int i) {
        return mData.get(i);
    }

    public long getItemId(int i) {
        // Ids are plain positions, so they move when the list changes.
        return i;
    }

    public List<ActivityReplyItem> getData() {
        return mData;
    }


    /**
     * Called after the server confirms a deletion, with the reply that was deleted.
     */
    public interface OnActivityItemDeleteListener {
        void onActivityItemDelete(ActivityReplyItem entity);
    }
}
