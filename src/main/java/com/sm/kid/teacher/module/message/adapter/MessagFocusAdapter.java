/*
 * Shows care notes for children, one row per ChildCare, with the child's name, an optional
 * description, an optional voice clip, the class name, an avatar and an acknowledge button.
 * Tapping the green button sends a view-status request of view type 1 for that single record. On a
 * successful response the record's viewBySelf is set to 1 and notifyDataSetChanged redraws the
 * list, so the button turns gray and loses its listener. The acknowledged state lives on the
 * ChildCare object itself, not on the row, so it follows the item through row recycling.
 */
package com.sm.kid.teacher.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.common.util.MediaUtil;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.message.entity.ChildCare;
import com.sm.kid.teacher.module.message.entity.LCDStatusChangeRqt;

import java.util.ArrayList;
import java.util.List;

public class MessagFocusAdapter extends ArrayAdapter<ChildCare> {

    private LayoutInflater mInflater;

    private ArrayList<ChildCare> mData;

    private Context mContext;

    public MessagFocusAdapter(Context context, int resource, int textViewResourceId,ArrayList<ChildCare> objects) {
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

            convertView = mInflater.inflate(R.layout.item_message_focus, null);

            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            viewHolder.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
            viewHolder.txtClassName = (TextView) convertView.findViewById(R.id.txtClassName);
            viewHolder.imgVoice = (ImageView) convertView.findViewById(R.id.imgVoice);
            viewHolder.imgHeader=(ImageView) convertView.findViewById(R.id.imgHeader);
            viewHolder.txt_Obs=(TextView) convertView.findViewById(R.id.txt_obs);

            convertView.setTag(viewHolder);
        }

        final ChildCare model = getItem(position);
        viewHolder.txtName.setText(model.getChildName());
        // Visibility is set in both branches because a recycled row may still hold the previous
        // item's state.
        if (TextUtils.isEmpty(model.getCareDesc())) {
            viewHolder.txtDesc.setVisibility(View.GONE);
        } else {
            viewHolder.txtDesc.setVisibility(View.VISIBLE);
            viewHolder.txtDesc.setText(model.getCareDesc());
        }

        // The click listener captures this row's model, so each bind replaces the listener left on
        // a recycled row.
        if (!TextUtils.isEmpty(model.getCareVoiceUrl())) {
            viewHolder.imgVoice.setVisibility(View.VISIBLE);
            //语音
            viewHolder.imgVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaUtil.playVoice(getContext(), model.getCareVoiceUrl(), null);
                }
            });
        } else {
            viewHolder.imgVoice.setVisibility(View.GONE);
        }

        // The class name is shown only when appType is 1. Otherwise the text is blanked so a
        // recycled row cannot keep another child's class.
        if(!TextUtils.isEmpty(model.getClassName())&& UserSingleton.getInstance().getAppType()==1) {
            viewHolder.txtClassName.setText(model.getClassName());
        }else{
            viewHolder.txtClassName.setText("");
        }
        // A nonzero viewBySelf means the record is already acknowledged, so the button is gray and
        // its listener is cleared; without the clear, a recycled row would keep the previous
        // item's handler.
        if(model.getViewBySelf()!=0){
            viewHolder.txt_Obs.setText("知道了");
            viewHolder.txt_Obs.setBackgroundResource(R.drawable.gary_button);
            viewHolder.txt_Obs.setOnClickListener(null);
        } else{
            viewHolder.txt_Obs.setText("知道了");
            viewHolder.txt_Obs.setBackgroundResource(R.drawable.green_button);
            viewHolder.txt_Obs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request wraps just this one model in a list. View type 1 pairs with
                    // setChildCares, while MessagLeaveAdapter sends type 0 with setApplyIds.
                    final List<ChildCare> listChild = new ArrayList<ChildCare>();
                    listChild.add(model);
                    final LCDStatusChangeRqt rqt = new LCDStatusChangeRqt();
                    rqt.setTeacherId(UserSingleton.getInstance().getTeacherId());
                    rqt.setViewType(1);
                    rqt.setChildCares(listChild);

                    new AsyncTaskWithProgressT<BaseResponse>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            setMessageText("数据保存中，请等待...");
                        }

                        @Override
                        protected BaseResponse doInBackground(Void... params) {
                            // This runs off the UI thread. A null result, or one whose isSuc is
                            // false, leaves the flag unchanged and the button green, so the user
                            // can tap again.
                            BaseResponse responsePack = HttpCommand.genericMethod(MessagFocusAdapter.this.mContext, rqt, "https://api.example/kid4/teacher/child/viewStatus", BaseResponse.class);
                            return responsePack;
                        }

                        @Override
                        protected void onPostExecute(BaseResponse result) {
                            super.onPostExecute(result);
                            if (result != null) {
                                if (result.isSuc()) {
                                    // Changing the shared model and then calling
                                    // notifyDataSetChanged makes getView run again for this item,
                                    // which takes the gray branch.
                                    model.setViewBySelf(1);
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }.setContext(mContext).executeImmediately();
                }
            });
        }
        // The portrait URL is turned into a header-thumbnail URL and loaded asynchronously into
        // the avatar view on every bind.
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(model.getPortraitUrl()),
                viewHolder.imgHeader, ImageLoadUtil.getImageOptions4Talking());

        return convertView;
    }


    /**
     * Caches the row's child views, including the acknowledge button whose look and listener
     * change per item.
     */
    private static class ViewHolder {
        TextView txtName;
        TextView txtDesc;
        TextView txtClassName;
        ImageView imgVoice;
        ImageView imgHeader;
        TextView txt_Obs;
    }


    /**
     * Returns the list passed to the constructor, including any viewBySelf changes made by
     * acknowledgements.
     */
    public List<ChildCare> getData() {
        return mData;
    }
}
