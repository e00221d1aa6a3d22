/*
 * Shows four fixed sections. Each row holds a NoScrollListView that fetches its own content from
 * one of four education index endpoints, chosen by row position, and then receives an
 * EduIndexItemAdapter built from the response. getView creates or reuses the row and then calls
 * loadData. loadData tags the list with the position, runs the GET request off the main thread,
 * and installs the inner adapter only if the tag still matches when the response arrives.
 */
package com.sm.kid.teacher.module.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sm.kid.common.view.NoScrollListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.APIConstan4RestFULL;
import com.sm.kid.teacher.common.model.BaseRequest;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.module.edu.entity.EduIndexVideoRsp;

public class EduRecommendAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private OnItemClickListenerEdu mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListenerEdu mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private Context mContext;

    public EduRecommendAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Fixed at four to match the four endpoint choices in loadData; getItem and getItemId carry no
     * data.
     */
    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView != null) {

            viewHolder = (ViewHolder) convertView.getTag();
        } else {

            convertView = mInflater.inflate(R.layout.item_noscrollistview, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.lv = (NoScrollListView) convertView.findViewById(R.id.lv);

            convertView.setTag(viewHolder);

        }
        // Runs on every getView call, so each time a row is shown or rebound a new request is
        // sent.
        loadData(viewHolder.lv, position);

        return convertView;
    }

    /**
     * The request runs asynchronously. If the view is recycled for another position before it
     * finishes, the earlier result is dropped. A failed or null result leaves the previous
     * inner adapter in place.
     */
    private void loadData(final NoScrollListView lv, final int position) {
        lv.setTag(position);
        new AsyncTaskWithProgressT<EduIndexVideoRsp>() {
            @Override
            protected EduIndexVideoRsp doInBackground(Void... params) {
                // Position 0 fetches video, 1 voice and 2 activity; any other position, in
                // practice 3, fetches articles, and every response is parsed as EduIndexVideoRsp.
                return position == 0 ? HttpCommand.genericMethod(null, new BaseRequest(), APIConstan4RestFULL.getEducationIndexVideo(), EduIndexVideoRsp.class, HttpExcutor.MethodType.GET) :
                        position == 1 ? HttpCommand.genericMethod(null, new BaseRequest(), APIConstan4RestFULL.getEducationIndexVoice(), EduIndexVideoRsp.class, HttpExcutor.MethodType.GET) :
                                position == 2 ? HttpCommand.genericMethod(null, new BaseRequest(), APIConstan4RestFULL.getEducationIndexActivity(), EduIndexVideoRsp.class, HttpExcutor.MethodType.GET) :
                                        HttpCommand.genericMethod(null, new BaseRequest(), APIConstan4RestFULL.getEducationIndexArticle(), EduIndexVideoRsp.class, HttpExcutor.MethodType.GET);
            }

            @Override
            protected void onPostExecute(EduIndexVideoRsp result) {
                super.onPostExecute(result);


                // getTag returns Object, so the position is boxed and compared with equals rather
                // than ==.
                if (result != null && result.isSuc() && Integer.valueOf(position).equals(lv.getTag())) {

                    lv.setAdapter(new EduIndexItemAdapter(mContext, result));


                }
            }
        }.setContext(null).executeImmediately();
    }

    /**
     * The holder is stored in the row view's tag so that reused rows skip the findViewById lookup.
     */
    class ViewHolder {
        NoScrollListView lv;
    }

    public interface OnItemClickListenerEdu {
        void onItemClick(View view, int position);
    }
}
