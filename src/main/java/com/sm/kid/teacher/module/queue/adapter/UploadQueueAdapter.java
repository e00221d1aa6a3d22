/*
 * Shows the pending upload tasks in a RecyclerView, one row per PrepareUploadFile in the list
 * passed to the constructor. For each row, onBindViewHolder sets a status text that depends only
 * on the row's position and a title chosen from the runtime type of the task's request. It also
 * fills a progress bar from the subtask counts and loads the cover image with the shared options
 * from getImageOptions. Taps and long presses are passed to the optional OnItemClickListener,
 * which must be set before rows are bound, because handlers are attached only while it is
 * non-null.
 */
package com.sm.kid.teacher.module.queue.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.queue.entity.PrepareUploadFile;
import com.sm.kid.teacher.module.teaching.entity.AlbumUploadRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleCreateRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassPhotoUploadParam;

import java.util.List;

public class UploadQueueAdapter extends RecyclerView.Adapter<UploadQueueAdapter.ViewHolder> {
    /**
     * Null means bound rows get no click handlers; rows bound before the listener is set stay
     * without handlers until they are bound again.
     */
    private OnItemClickListener listener;
    /**
     * Fields are filled once in onCreateViewHolder, so binding a recycled row does no view
     * lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View lyWrapper;
        ImageView imgCover;
        TextView txtTitle;
        TextView txtStatus;
        ProgressBar pbProgress;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Holds the caller's list itself, since the constructor assigns it directly; changes made to
     * it, or through getData, appear only after the RecyclerView is notified.
     */
    private List<PrepareUploadFile> mData;
    /**
     * Static, so one options object is shared by every adapter instance and by any other caller of
     * getImageOptions.
     */
    private static DisplayImageOptions mOptions;

    public UploadQueueAdapter(Context context, List<PrepareUploadFile> data){
        mInflater = LayoutInflater.from(context);
        mData = data;
    }
    /**
     * 设置接口
     * @param listener 接口对象
     */
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.listener=listener;
    }
    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no rows.
        return mData.size();
    }

    private LayoutInflater mInflater;
    @Override
    public UploadQueueAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view to the parent itself.
        View view = mInflater.inflate(R.layout.item_upload_queue, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.lyWrapper = view.findViewById(R.id.lyWrapper);
        holder.imgCover = (ImageView) view.findViewById(R.id.imgCover);
        holder.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        holder.txtStatus = (TextView) view.findViewById(R.id.txtStatus);
        holder.pbProgress = (ProgressBar) view.findViewById(R.id.pbProgress);
        return holder;
    }

    @Override
    public void onBindViewHolder(final UploadQueueAdapter.ViewHolder holder, final int position) {
        PrepareUploadFile model = mData.get(position);
        // The task at index 0 is shown as uploading ("上传中") and every later task as queued
        // ("排队中"), so the list order must match the upload order.
        if(position==0) {
            holder.txtStatus.setText("上传中");
        }
        else{
            holder.txtStatus.setText("排队中");
        }
        // The request type picks the title; a request of any other type sets no title here, so a
        // recycled row keeps its earlier text.
        if(model.getRequest() instanceof ClassCircleCreateRqt){
            holder.txtTitle.setText("上传的《班级圈》");
        }
        else if(model.getRequest() instanceof AlbumUploadRqt){
            AlbumUploadRqt rqt = (AlbumUploadRqt) model.getRequest();
            holder.txtTitle.setText("上传相片到《班级相册-"+rqt.getAlbumName()+"》");
        }
        else if(model.getRequest() instanceof ClassPhotoUploadParam){
            ClassPhotoUploadParam rqt = (ClassPhotoUploadParam) model.getRequest();
            String strMediaType = "相片";
            // Only "V" selects the video wording; any other value, including null, keeps the photo
            // wording, and the constant on the left avoids a null dereference.
            if("V".equals(rqt.getMediaType())){
                strMediaType = "视频";
            }
            holder.txtTitle.setText("上传"+strMediaType+"到《班级相册-"+rqt.getAlbumName()+"》");
        }
        // Max is set before progress, because ProgressBar clamps progress to the current max. For
        // example, 5 subtasks with 2 done shows 2 of 5, or 40%.
        holder.pbProgress.setMax(model.getSubtaskCount());
        holder.pbProgress.setProgress(model.getSubtaskCountDone());
        // With these options, a null or empty cover URL shows the system_message drawable, and a
        // failed load shows ic_picture_loadfailed.
        ImageLoader.getInstance().displayImage(model.getCoverUrl(), holder.imgCover, getImageOptions());
        if(listener != null) {
            // Handlers are set again on every bind, replacing the old ones, and each one keeps the
            // position that was passed to this bind.
            holder.lyWrapper.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onItemClick(holder.itemView, position);
                        }
                    }
            );
            holder.lyWrapper.setOnLongClickListener(
                    new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            // The item's root view is reported, not lyWrapper, together with the
                            // bound position.
                            listener.onLongItemClick(holder.itemView, position);
                            // Returning true consumes the long press, so the short click does not
                            // also fire.
                            return true;
                        }
                    }
            );
        }
    }
    public List<PrepareUploadFile> getData(){
        return this.mData;
    }
    /**
     * The options are built on the first call and then reused.
     */
    public static DisplayImageOptions getImageOptions(){
        if(mOptions==null){
            // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888 and drops alpha; the
            // options also cache in memory and on disk and apply EXIF orientation.
            mOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_picture_loading) // resource or drawable
                    .showImageForEmptyUri(R.drawable.system_message) // resource or
                    // drawable
                    .showImageOnFail(R.drawable.ic_picture_loadfailed) // resource or
                    // drawable
                    .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        return mOptions;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
        void onLongItemClick(View view, int position);
    }

}
