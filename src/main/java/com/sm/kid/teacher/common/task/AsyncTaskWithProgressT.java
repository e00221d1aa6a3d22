/*
 * Base class for background requests. Subclasses override doInBackground and call
 * executeImmediately, which runs them on one shared thread pool. The optional context, fragment
 * and cancelable settings are chained through the setters before execution. They control a
 * progress dialog that onPreExecute shows and onPostExecute dismisses, and closing the dialog
 * cancels the task.
 */
package com.sm.kid.teacher.common.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.common.model.BaseResponse;

import java.lang.ref.WeakReference;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 封装异步请求框架,通过指定泛型类型来屏蔽异步处理数据
 */
public abstract class AsyncTaskWithProgressT<T> extends AsyncTask<Void, Boolean, T>
{
	// 提示语常量信息
	protected static final String MSG_TIP_LOADING = "数据加载中，请等待...";
    protected static final String MSG_TIP_DELETE = "数据删除中，请等待...";
	protected static final String MSG_TIP_LOGIN = "登录中，请等待...";
	protected static final String MSG_TIP_SAVING = "数据保存中，请等待...";
	protected static final String MSG_TIP_UPLOADING = "数据上传中，请等待...";

	/**
	 * A SynchronousQueue holds no tasks, so beyond 20 core threads new threads are created up to
	 * 60. With all 60 busy, executeOnExecutor throws RejectedExecutionException under the default
	 * abort policy. Idle extra threads end after 60 seconds.
	 */
	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(20, 60, 60000,
			TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>());

    /**
     * Weak references keep a running task from holding a closed screen in memory.
     */
    private WeakReference<Fragment> mFragment;
    private ProgressDialog mProgressBar;
    private WeakReference<Context> mContext;

    private boolean isCancelable = true;

    public ProgressDialog getProgressBar()
    {
        return mProgressBar;
    }

    protected void setMessageText(String msgText)
    {
        if (null != getProgressBar())
        {
            getProgressBar().setMessage(msgText);
        }
    }

    @Override
    protected T doInBackground(Void... unused)
    {
        // The default returns null; subclasses supply the real work.
        return null;
    }

	@Override
	protected void onPreExecute()
	{
        super.onPreExecute();
		// If no context was set, or it has been collected, no dialog is created and the task runs
		// without one.
		if(null != mContext && null != mContext.get())
		{
			mProgressBar = DialogUtil.ProgressDialogMsg(mContext.get(), "数据处理中，请稍等 。。。");
			mProgressBar.setMessage(MSG_TIP_LOADING);
			mProgressBar.setCanceledOnTouchOutside(false);
			mProgressBar.setCancelable(isCancelable);
			mProgressBar.show();

			// Any dismissal triggers cancel(true), whether by back press when cancelable or by
			// onPostExecute.
			mProgressBar.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					// 对话框关闭时取消任务
					cancel(true);
				}
			});
		}
	}

    @Override
    protected void onPostExecute(T t)
    {
        // The dialog is dismissed only when the context is an Activity that is not finishing.
        if(null != mContext && null != mContext.get() && null != mProgressBar
                && mContext.get() instanceof Activity && !((Activity) mContext.get()).isFinishing())
        {
            mProgressBar.dismiss();
        }

        if (null != mContext && null != mContext.get() && mContext.get() instanceof Activity && ((Activity) mContext.get()).isFinishing())
        {
            if(null != t)
            {
                BaseResponse response = new BaseResponse();
                response.setFlag(2);
                response.setMsg("The activity had finish...");
            }
        }

        if (null != mFragment && null != mFragment.get() && !mFragment.get().isAdded())
        {
            if(null != t)
            {
                if (null != t)
                {
                    BaseResponse response = new BaseResponse();
                    response.setFlag(1);
                    response.setMsg("The attach activity had released...");
                }
            }
		}
	}

    /**
     * The setters return this so calls chain. They must run before execution, because onPreExecute
     * reads their values.
     */
    public AsyncTaskWithProgressT<T> setContext(Context context)
    {
        mContext = new WeakReference<>(context);
        return this;
    }

	public AsyncTaskWithProgressT<T> setFragment(Fragment fragment)
	{
		mFragment = new WeakReference<>(fragment);
		return this;
	}

	public AsyncTaskWithProgressT<T> setCancelable(boolean cancelable)
	{
		isCancelable = cancelable;
		return this;
	}

    public void executeImmediately()
    {
        executeOnExecutor(executor);
    }
}
