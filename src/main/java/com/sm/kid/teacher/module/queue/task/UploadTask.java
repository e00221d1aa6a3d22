/*
 * Runs one queued upload on its own thread. Each round uploads the request's local files one by
 * one through QiNiuUploadTask and writes each returned remote URL back into the request. It
 * submits the request only once every file in that round succeeded, and repeats rounds every two
 * seconds until the submit succeeds or interrupt is called. Progress and success reach the
 * listener through sendUploadStatus and onSuccessLoader; a failed response that has a message is
 * also toasted and copied to the clipboard when a main activity exists.
 */
package com.sm.kid.teacher.module.queue.task;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.sm.kid.common.util.Base64Util;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.QiNiuUploadTask;
import com.sm.kid.teacher.common.ui.MainApp;
import com.sm.kid.teacher.module.home.ui.MainActivity;
import com.sm.kid.teacher.module.queue.entity.FieldFilePathUnit;
import com.sm.kid.teacher.module.queue.entity.PrepareUploadFile;
import com.sm.kid.teacher.module.queue.imp.ILeaveUploadStatusLisenter;
import com.sm.kid.teacher.module.queue.util.Field5FileUtil;

import java.io.File;
import java.util.List;

public class UploadTask {


    /**
     * Pause in milliseconds after each uploaded file.
     */
    private static final long WAIT_TIME_PHOTO = 150;
    /**
     * Pause in milliseconds before the next round.
     */
    private static final long WAIT_TIME_TASK = 2000;
    /* Task currently is interrupted */
    private boolean mIsInterrupt;

    private Thread mThread;

    private PrepareUploadFile mModel;
    private ILeaveUploadStatusLisenter mListener;

    public UploadTask(PrepareUploadFile model, ILeaveUploadStatusLisenter lisenter) {
        mModel = model;
        mIsInterrupt = false;
        mListener = lisenter;
    }

    public void execute() {
        mThread = new Thread(
                new Runnable() {
                    public void run() {
                        // Thread.interrupt only ends a sleep with an exception that the catch
                        // below logs, so the loop actually stops on this flag.
                        while (!mIsInterrupt) {
                            try {
                                // File fields are looked up again each round from the current
                                // request.
                                List<FieldFilePathUnit> listUnit = Field5FileUtil.findPrepareUploadField(mModel.getRequest());
                                int changeCount = 0;
                                for (FieldFilePathUnit e : listUnit) {
                                    String localFileURL = e.getLocalFileURL();
                                    String saveFileName = e.getFileName();
                                    String downURL = new QiNiuUploadTask(null).uploadFileSynchronize(new File(localFileURL), saveFileName);
                                    if (!TextUtils.isEmpty(downURL)) {
                                        e.setRemoteFileURL(downURL);
                                        changeCount++;
                                        mModel.setRequest(Field5FileUtil.replacePrepareUploadFiled(mModel.getRequest(), listUnit));
                                        // Done count is the subtask count minus the units found
                                        // this round plus those uploaded so far: with 5 subtasks
                                        // and 3 units found, the first success gives 5 - 3 + 1 =
                                        // 3.
                                        mModel.setSubtaskCountDone(mModel.getSubtaskCount() - listUnit.size() + changeCount);
                                        mListener.sendUploadStatus();
                                        Thread.sleep(WAIT_TIME_PHOTO);
                                    }
                                }
                                // If any file failed, nothing is submitted and the whole round is
                                // retried after WAIT_TIME_TASK.
                                if (changeCount != listUnit.size()) {
                                    mListener.sendUploadStatus();
                                    Thread.sleep(WAIT_TIME_TASK);
                                    continue;
                                }
                                if (commit2Server(mModel)) {
                                    // Marks this task stopped before the callback, which then runs
                                    // on this same upload thread.
                                    UploadTask.this.interrupt();
                                    mListener.onSuccessLoader(mModel);
                                    return;
                                }
                                mListener.sendUploadStatus();
                                Thread.sleep(WAIT_TIME_TASK);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }

        );


        mThread.start();
    }

    /**
     * Repeat calls only set the flag again, because mThread is null after the first.
     */
    public void interrupt() {
        mIsInterrupt = true;
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }


    private boolean commit2Server(PrepareUploadFile model) {
        final BaseResponse response = HttpCommand.genericMethod(MainApp.getInstance(), model.getRequest(), model.getUrl(), BaseResponse.class);
        // The toast and clipboard path needs a non-null failed response with a message; a null
        // response counts as a plain failure.
        if (response != null && !response.isSuc() && !TextUtils.isEmpty(response.getMsg())) {

            final MainActivity activity = MainActivity.getInstance();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.ToastMsg(activity, "星辰APP信息上传错误，已复制到粘贴板");
                        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the Base64 of the request JSON, the url and the response JSON
                        // joined by the _url_ and _response_ markers.
                        cm.setText(Base64Util.encryptBASE64(GsonUtil.getGsonInstance().toJson(model.getRequest()) + "_url_" + model.getUrl() + "_response_" + GsonUtil.getGsonInstance().toJson(response)));
                    }
                });
            }

        }
        return (response != null && response.isSuc());
    }
}
