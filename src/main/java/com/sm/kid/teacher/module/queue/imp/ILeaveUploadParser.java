/*
 * Defines the single step that turns the current queue and an optional finished task into an event
 * message.
 */
package com.sm.kid.teacher.module.queue.imp;

import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.module.queue.entity.PrepareUploadFile;

import java.util.ArrayList;

public interface ILeaveUploadParser {
    /**
     * finishModel may be null when no task has just completed.
     */
    BaseEventMsg buildEventMsg(ArrayList<PrepareUploadFile> list, PrepareUploadFile finishModel);
}
