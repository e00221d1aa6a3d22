/*
 * A callback for upload progress: one call with no arguments and one that receives the finished
 * task.
 */
package com.sm.kid.teacher.module.queue.imp;

import com.sm.kid.teacher.module.queue.entity.PrepareUploadFile;

public interface ILeaveUploadStatusLisenter {
    void sendUploadStatus();
    void onSuccessLoader(PrepareUploadFile finishModel);
}
