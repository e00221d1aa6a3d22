/*
 * Builds the FileUploadEventMsg for the current queue, then applies side effects to stored data.
 * Class-circle requests are counted under a lock on UploadDataService.class and the list is
 * snapshotted into the message. If a finished class-circle, album or class-photo task is given,
 * the local class-circle record with its key is deleted. Last, the queue list passed in is saved
 * under the current user's key, whether or not it is empty, replacing the stored queue.
 */
package com.sm.kid.teacher.module.queue.imp;

import com.sm.kid.teacher.common.ui.MainApp;
import com.sm.kid.teacher.common.util.SharePreferenceUtil;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.queue.constant.UploadQueueConfig;
import com.sm.kid.teacher.module.queue.entity.FileUploadEventMsg;
import com.sm.kid.teacher.module.queue.entity.PrepareUploadFile;
import com.sm.kid.teacher.module.queue.service.UploadDataService;
import com.sm.kid.teacher.module.teaching.entity.AlbumUploadRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleCreateRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndex;
import com.sm.kid.teacher.module.teaching.entity.ClassPhotoUploadParam;

import java.util.ArrayList;

public class LeaveUploadParserImp implements ILeaveUploadParser {

    @Override
    public FileUploadEventMsg buildEventMsg(ArrayList<PrepareUploadFile> list, PrepareUploadFile finishModel) {
        FileUploadEventMsg msgModel = new FileUploadEventMsg();
        msgModel.setMsgId(3620);
        // With an empty list, the message keeps zero counts and null data, but the empty list is
        // still saved below.
        if(list.size()>0) {
            // Counting happens while holding the same monitor as any code that synchronizes on
            // UploadDataService.class.
            synchronized (UploadDataService.class){
                for (PrepareUploadFile e:list
                        ) {
                    // Only class-circle creation requests are counted; for example, a list of 3
                    // tasks with 2 ClassCircleCreateRqt gives classCircleCount 2 and taskCount 3.
                    if(e.getRequest() instanceof ClassCircleCreateRqt){
                        msgModel.setClassCircleCount(msgModel.getClassCircleCount()+1);
                    }
                }
                msgModel.setTaskCount(list.size());
            }
            // clone makes a new list holding the same task objects, so later adds and removes on
            // the queue do not change the message, but field changes on the tasks do.
            msgModel.setData((ArrayList<PrepareUploadFile>)list.clone());
        }
        if (finishModel != null) {
            // Album and class-photo tasks also trigger the delete; if no stored record has a
            // matching key, nothing is removed.
            if((finishModel.getRequest() instanceof ClassCircleCreateRqt)
                    ||(finishModel.getRequest() instanceof AlbumUploadRqt)
                    ||(finishModel.getRequest() instanceof ClassPhotoUploadParam)
                    ) {
                deleteClassCircle(finishModel.getPrimaryKey());
            }}

        // Saves the list passed in, not the clone, under the per-user key from UploadQueueConfig.
        SharePreferenceUtil.saveObject(MainApp.getInstance(), UploadQueueConfig.GetPREPARE_FILE(UserSingleton.getInstance().getUserId()), list);
        return msgModel;
    }
    /**
     * Reads the stored class-circle records, removes the first record whose article id equals
     * primaryKey, and writes the list back. It returns true only when a record was removed; a
     * missing or empty stored list returns false and writes nothing.
     */
    private boolean deleteClassCircle(String primaryKey) {
        ArrayList<ClassCircleIndex>listClassCircle = (ArrayList<ClassCircleIndex>) SharePreferenceUtil.readObject(MainApp.getInstance(), UploadQueueConfig.REMARK_CLASSCIRCLE);
        ClassCircleIndex deleteModel = null;
        if(listClassCircle!=null&&listClassCircle.size()>0) {
            for (ClassCircleIndex e : listClassCircle
                    ) {
                // The stored article id is the receiver here, so a null primaryKey never matches.
                if (e.getArticleId().equals(primaryKey)) {
                    deleteModel = e;
                    break;
                }
            }
            if(deleteModel != null){
                // The object found by the loop is removed, so only one record goes even if several
                // share the key.
                listClassCircle.remove(deleteModel);
                SharePreferenceUtil.saveObject(MainApp.getInstance(), UploadQueueConfig.REMARK_CLASSCIRCLE, listClassCircle);
                return true;
            }
        }
        return false;
    }
}
