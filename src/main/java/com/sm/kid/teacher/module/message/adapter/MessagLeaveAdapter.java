/*
 * Shows leave applications, one row per ChildOffApply, with the child's name, date range, leave
 * type, reason, class name, avatar and an acknowledge button. Tapping the green button sends a
 * view-status request of view type 0 carrying this application's id. When the response reports
 * success, the application is marked viewBySelf = 1 and notifyDataSetChanged redraws the row with
 * a gray button that has no listener. Rows reuse a ViewHolder stored in the view tag.
 */
package com.sm.kid.teacher.module.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.message.entity.ChildOffApply;
import com.sm.kid.teacher.module.message.entity.LCDStatusChangeRqt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessagLeaveAdapter extends ArrayAdapter<ChildOffApply> {

    private LayoutInflater mInflater;

    private ArrayList<ChildOffApply> mData;

    private Context mContext;

    public MessagLeaveAdapter(Context context, int resource, int textViewResourceId,ArrayList<ChildOffApply> objects) {
        super(context, resource, textViewResourceId, objects);
        mInflater = LayoutInflater.from(context);
        mData = objects;
        mContext=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_message_leave, null);

            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            viewHolder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            viewHolder.txtType = (TextView) convertView.findViewById(R.id.txtType);
            viewHolder.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
            viewHolder.txtRead = (TextView) convertView.findViewById(R.id.txtRead);
            viewHolder.txtClassName=(TextView) convertView.findViewById(R.id.txtClassName);
            viewHolder.imgHeader=(ImageView) convertView.findViewById(R.id.imgHeader);

            convertView.setTag(viewHolder);
            // The class name is hidden for appType 0 only when a row is first inflated; recycled
            // rows keep whatever visibility they were created with.
            if(UserSingleton.getInstance().getAppType()==0){
                viewHolder.txtClassName.setVisibility(View.GONE);
            }
        }

        final ChildOffApply model = getItem(position);

        viewHolder.txtName.setText(model.getChildName());
        // Both bounds are passed to new Date(long), so they are read as epoch milliseconds, and
        // each is formatted by TimeUtil.dealTime3 into a "start 至 end" string.
        viewHolder.txtDate.setText(String.format("日期：%s 至 %s", TimeUtil.dealTime3(new Date(model.getOffDateStart())),TimeUtil.dealTime3(new Date(model.getOffDateEnd()))));
        // An offType of 1 shows personal leave (事假); any other value, including 0, shows sick
        // leave (病假).
        viewHolder.txtType.setText("类型："+(model.getOffType()==1?"事假":"病假"));
        // The reason is concatenated as it is, so a null reason prints as the text "null".
        viewHolder.txtDesc.setText("原因："+model.getOffReason());
        viewHolder.txtClassName.setText(model.getClassName());

        // A nonzero viewBySelf means the application is already acknowledged, so the button is
        // gray and the listener is cleared so that a recycled row cannot keep the previous item's
        // handler.
        if(model.getViewBySelf()!=0){
            viewHolder.txtRead.setText("知道了");
            viewHolder.txtRead.setBackgroundResource(R.drawable.gary_button);
            viewHolder.txtRead.setOnClickListener(null);
        } else{
            viewHolder.txtRead.setText("知道了");
            viewHolder.txtRead.setBackgroundResource(R.drawable.green_button);
            viewHolder.txtRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final List<Long> listIds=new ArrayList<Long>();
                    // The request carries only this application's id, boxed as a Long. View type 0
                    // pairs with setApplyIds, while the care adapter uses type 1 with child
                    // records.
                    listIds.add(Long.valueOf(model.getApplyId()));
                    final LCDStatusChangeRqt rqt = new LCDStatusChangeRqt();
                    rqt.setTeacherId(UserSingleton.getInstance().getTeacherId());
                    rqt.setViewType(0);
                    rqt.setApplyIds(listIds);

                    new AsyncTaskWithProgressT<BaseResponse>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            setMessageText("数据保存中，请等待...");
                        }

                        @Override
                        protected BaseResponse doInBackground(Void... params) {
                            // This runs off the UI thread. A null result, or one that is not
                            // successful, leaves viewBySelf at 0 and the button green, so the tap
                            // can be retried.
                            BaseResponse responsePack = HttpCommand.genericMethod(MessagLeaveAdapter.this.mContext, rqt, "https://api.example/kid4/teacher/child/viewStatus", BaseResponse.class);
                            return responsePack;
                        }

                        @Override
                        protected void onPostExecute(BaseResponse result) {
                            super.onPostExecute(result);
                            if (result != null) {
                                if (result.isSuc()) {
                                    // Marking the shared model and calling notifyDataSetChanged
                                    // makes getView run again, and this item then takes the gray
                                    // branch.
                                    model.setViewBySelf(1);
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }.setContext(mContext).executeImmediately();
                }
            });
        }
        // The avatar is loaded asynchronously from the header-thumbnail form of the portrait URL
        // on every bind.
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(model.getPortraitUrl()),
                viewHolder.imgHeader, ImageLoadUtil.getImageOptions4Talking());

        return convertView;
    }


    private static class ViewHolder {
        TextView txtName;
        TextView txtDate;
        TextView txtType;
        TextView txtDesc;
        TextView txtRead;
        TextView txtClassName;
        ImageView imgHeader;
    }

    /**
     * Returns the list passed to the constructor, including any viewBySelf changes made by
     * acknowledgements.
     */
    public List<ChildOffApply> getData() {
        return mData;
    }
}
