/*
 * Builds the storage keys for the local class-circle records and the per-user upload queue from
 * class simple names, so renaming those classes changes the keys, and data saved under the old
 * keys is no longer found.
 */
package com.sm.kid.teacher.module.queue.constant;

import com.sm.kid.teacher.module.queue.entity.PrepareUploadFile;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndex;

public class UploadQueueConfig {


    /**
     * 本地班级圈记录
     */
    public static final String REMARK_CLASSCIRCLE = UploadQueueConfig.class.getSimpleName() + ClassCircleIndex.class.getSimpleName();

    /**
     * The user id is appended, so for user 42 the key is "UploadQueueConfigPrepareUploadFile_42",
     * and each user's queue is stored apart.
     */
    public static String GetPREPARE_FILE(long userId){
        return UploadQueueConfig.class.getSimpleName() + PrepareUploadFile.class.getSimpleName()+ "_" + userId;
    }
}
