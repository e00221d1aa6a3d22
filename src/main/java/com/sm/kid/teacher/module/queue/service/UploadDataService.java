/*
 * Keeps a per-user queue of pending uploads in a static list, read through SharePreferenceUtil
 * under a key built from the user id, and drives one current UploadTask on the head of that queue.
 * Callers reach the service through getInstance, which returns null when no user id is set and may
 * also return null while a background thread starts the service after a two-second delay.
 * onStartCommand, enQueue, deQueue and stopTask change the queue under the class lock, post a
 * status event built by the parser over the whole queue, and start the head item when no task is
 * marked running. The task reports back through sendUploadStatus and onSuccessLoader, which
 * removes the finished item and lets the next one start.
 */
package com.sm.kid.teacher.module.queue.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.sm.kid.common.util.ServiceUtil;
import com.sm.kid.teacher.common.constant.FileNameConfig;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.ui.MainApp;
import com.sm.kid.teacher.common.util.SharePreferenceUtil;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.queue.constant.UploadQueueConfig;
import com.sm.kid.teacher.module.queue.entity.FieldFilePathUnit;
import com.sm.kid.teacher.module.queue.entity.PrepareUploadFile;
import com.sm.kid.teacher.module.queue.imp.ILeaveUploadParser;
import com.sm.kid.teacher.module.queue.imp.ILeaveUploadStatusLisenter;
import com.sm.kid.teacher.module.queue.imp.LeaveUploadParserImp;
import com.sm.kid.teacher.module.queue.task.UploadTask;
import com.sm.kid.teacher.module.queue.util.Field5FileUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UploadDataService extends Service implements ILeaveUploadStatusLisenter {

    /**
     * Set in onCreate and cleared in stopService; getInstance hands it out.
     */
    private static UploadDataService mInstance;
    /**
     * Makes the delayed start threads run one at a time, so only one checks and starts the service
     * at once.
     */
    private static Object mLockInstance = new Object();

    /**
     * 上传队列
     */
    private static ArrayList<PrepareUploadFile> mWorkTask = null;
    /**
     * 当前上传的任务
     */
    private UploadTask mCurTask;
    /**
     * True once the head item has been handed to a task; updateTaskArrange starts nothing while it
     * is set.
     */
    private boolean isUploadWork = false;
    /**
     * Created in onCreate; builds every status event this class posts on EventBus.
     */
    private ILeaveUploadParser mTypeParser;


    public static UploadDataService getInstance() {

        // A user id of 0 means no logged-in user: any live instance is stopped and callers get
        // null, so every caller must check for null.
        if (UserSingleton.getInstance().getUserId() == 0) {
            //未登录不能上传数据
            if (mInstance != null) {
                mInstance.stopService();
            }
            return null;
        }

        Context context = MainApp.getInstance();

        // With no instance yet, the service is started on a new thread after a 2000 ms sleep, so
        // this call returns null and only a later call gets the instance once onCreate has run.
        if (mInstance == null) {
            new Thread(
                    new Runnable() {

                        public void run() {
                            synchronized (mLockInstance) {
                                try {
                                    Thread.sleep(2000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Checked again after the sleep, because onCreate of a service
                                // started by an earlier thread may have set it meanwhile.
                                if (mInstance == null) {
                                    boolean isRunning = ServiceUtil.isServiceRunning(context, UploadDataService.class.getName());
                                    if (!isRunning) {
                                        try {
                                            context.startService(new Intent(context, UploadDataService.class));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }
                        }
                    }

            ).start();


        }

        return (mInstance);
    }

    /**
     * Dropping the cached queue makes the next getWorkTaskData reload it from storage for
     * whichever user is set by then.
     */
    public void stopService() {
        if (mCurTask != null) {
            mCurTask.interrupt();
            mCurTask = null;
        }
        if (mInstance != null) {
            mInstance.stopService(new Intent(MainApp.getInstance(), UploadDataService.class));
            mInstance = null;
        }

        mWorkTask = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mTypeParser = new LeaveUploadParserImp();

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Same class lock as enQueue, deQueue, stopTask and queryWorkTaskData, so queue edits
        // never interleave.
        synchronized (UploadDataService.class) {
            getWorkTaskData();
            // A start command always restarts the head item, because startTask interrupts any
            // current task first.
            if (getWorkTaskData().size() > 0) {
                sendUploadStatus();
                startTask(getWorkTaskData().get(0));
                isUploadWork = true;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public void enQueue(PrepareUploadFile model) {
        synchronized (UploadDataService.class) {
            getWorkTaskData().add(model);

            // The number of file fields found becomes the subtask count that UploadTask measures
            // progress against.
            List<FieldFilePathUnit> listFiles = Field5FileUtil.findPrepareUploadField(model.getRequest());
            model.setSubtaskCount(listFiles.size());
            if (listFiles.size() > 0) {
                for (FieldFilePathUnit e : listFiles) {
                    // When several files lie under the image path, the last one found becomes the
                    // cover.
                    if (e.getLocalFileURL().contains(FileNameConfig.FILE_IMAGE_PATH)) {

                        model.setCoverUrl("file:/" + e.getLocalFileURL());
                    }

                }
            }

            sendUploadStatus();
            updateTaskArrange();
        }
    }


    /**
     * 从上传队列中移除任务
     */
    public void deQueue(PrepareUploadFile model) {
        synchronized (UploadDataService.class) {
            // List.remove matches by equals; if nothing matched, the first item with the same
            // primary key is removed instead, so a different object with that key still leaves the
            // queue.
            if (!getWorkTaskData().remove(model)) {
                PrepareUploadFile deleteModel = null;
                for (PrepareUploadFile e : getWorkTaskData()) {
                    if (e.getPrimaryKey().equals(model.getPrimaryKey())) {
                        deleteModel = e;
                        break;
                    }
                }
                if (deleteModel != null)
                    getWorkTaskData().remove(deleteModel);
            }

            // Status is posted even when nothing was removed.
            sendUploadStatus();
            updateTaskArrange();
        }

    }

    /**
     * isUploadWork is cleared in onSuccessLoader, or when stopTask empties the queue. Until then,
     * enQueue and deQueue will not start another one.
     */
    private void updateTaskArrange() {

        if (getWorkTaskData().size() > 0 && !isUploadWork) {
            startTask(getWorkTaskData().get(0));
            isUploadWork = true;
        }
    }

    /**
     * Only the newest task stays referenced by mCurTask; the previous one is interrupted before it
     * is replaced.
     */
    private void startTask(PrepareUploadFile model) {
        if (mCurTask != null) mCurTask.interrupt();
        mCurTask = new UploadTask(model, this);
        mCurTask.execute();
    }

    /**
     * Only when the stopped item is the head is the running task interrupted and the next head
     * started. With a queue of A and B, stopping A interrupts A's task, removes A and starts B,
     * while stopping B only removes it. If the key is not found, index stays -1 and only deQueue's
     * effects apply.
     */
    public void stopTask(PrepareUploadFile model) {
        synchronized (UploadDataService.class) {
            int index = -1;
            for (int i = 0; i < getWorkTaskData().size(); i++) {
                PrepareUploadFile c = getWorkTaskData().get(i);
                if (c.getPrimaryKey().equals(model.getPrimaryKey())) {
                    index = i;
                    break;
                }
            }
            if (index == 0 && mCurTask != null)
                mCurTask.interrupt();
            // deQueue takes the same class lock again, which Java allows because monitors are
            // reentrant.
            deQueue(model);
            if (index == 0 && getWorkTaskData().size() > 0) {
                startTask(getWorkTaskData().get(0));
            } else if (index == 0) {
                isUploadWork = false;
            }
        }
        // Built after the lock is released, and carries the stopped item along with the queue.
        BaseEventMsg msgModel = mTypeParser.buildEventMsg(getWorkTaskData(), model);
        EventBus.getDefault().post(msgModel);
    }

    @Override
    public void sendUploadStatus() {
        // Passing null for the item makes the event describe the queue alone.
        BaseEventMsg msgModel = mTypeParser.buildEventMsg(getWorkTaskData(), null);
        EventBus.getDefault().post(msgModel);
    }

    @Override
    public void onSuccessLoader(PrepareUploadFile model) {
        // Cleared before deQueue so that its updateTaskArrange starts the next head at once.
        isUploadWork = false;

        deQueue(model);

        BaseEventMsg msgModel = mTypeParser.buildEventMsg(getWorkTaskData(), model);
        EventBus.getDefault().post(msgModel);

        BaseEventMsg msgRefreshData = new BaseEventMsg();
        // A second event with id 229 and no other data follows the status event.
        msgRefreshData.setMsgId(229);
        EventBus.getDefault().post(msgRefreshData);
    }

    /**
     * On first use, loads the saved queue for the current user id, keeps only entries whose
     * request has that same user id and gives each one the current token; a missing saved list
     * yields an empty queue.
     */
    private static ArrayList<PrepareUploadFile> getWorkTaskData() {
        if (mWorkTask == null) {
            ArrayList<PrepareUploadFile> data = (ArrayList<PrepareUploadFile>) SharePreferenceUtil.readObject(MainApp.getInstance(), UploadQueueConfig.GetPREPARE_FILE(UserSingleton.getInstance().getUserId()));
            mWorkTask = new ArrayList<>();
            if (data != null) {
                for (PrepareUploadFile e : data) {
                    if (e.getRequest().getUserId() == UserSingleton.getInstance().getUserId()) {
                        e.getRequest().setToken(UserSingleton.getInstance().getToken());
                        mWorkTask.add(e);
                    }
                }
            }
        }

        if (mWorkTask == null)
            mWorkTask = new ArrayList<>();

        return (mWorkTask);
    }

    public static ArrayList<PrepareUploadFile> queryWorkTaskData() {
        synchronized (UploadDataService.class) {
            // ArrayList.clone is shallow: callers can iterate without seeing later adds or
            // removes, but the items themselves are shared.
            return (ArrayList<PrepareUploadFile>) getWorkTaskData().clone();
        }
    }
}
