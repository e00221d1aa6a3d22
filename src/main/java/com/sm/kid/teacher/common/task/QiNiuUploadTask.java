/*
 * Uploads files to Qiniu storage and turns the stored key into a download URL. The constructor
 * optionally builds a progress dialog, which the two asynchronous uploadFile overloads show and
 * hide while passing results to an onUploadFinshListener on the main thread. uploadFileSynchronize
 * instead blocks its caller on a latch and returns the URL or null. Every upload gets its
 * UploadManager and token from newUploadManager and upToken, which both read the qiniu.upload.host
 * system property.
 */
package com.sm.kid.teacher.common.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.sm.kid.common.util.DialogUtil;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * 七牛上传实现
 */

public class QiNiuUploadTask
{
    /**
     * This is null when the task is constructed without a context, and then uploads run with no
     * dialog. One dialog is shared by all uploads on this instance, and the first completion hides
     * it.
     */
    private ProgressDialog mProgressDialog;

    public QiNiuUploadTask(Context context)
    {
        if (null != context)
        {
            // The dialog is created here but shown only when an asynchronous upload starts.
            mProgressDialog = DialogUtil.ProgressDialogMsg(context, "数据处理中，请稍等 。。。");
            mProgressDialog.setMessage("数据加载中");
        }
    }

    /**
     * 七牛文件同步上传
     *
     * @param file 需要上传的文件File
     * @param saveKey 文件保存的Key
     * @return String 返回的结果，为NULL时则失败
     */
    public String uploadFileSynchronize(File file, String saveKey)
    {
        String result;
        if (null != file && file.exists())
        {
            // The latch is released either by the completion handler or by the catch block, so
            // await returns once the upload ends either way.
            final CountDownLatch latch = new CountDownLatch(1);

            // The builder is final so the anonymous handler can append to it; it stays empty
            // unless the status is 200.
            final StringBuilder stringBuilder = new StringBuilder();
            try
            {
                UploadManager uploadManager = newUploadManager();
                uploadManager.put(file, saveKey, upToken(), new UpCompletionHandler()
                {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response)
                    {
                        // Any status other than 200 appends nothing, which makes the method return
                        // null.
                        if (info.statusCode == 200)
                        {
                            stringBuilder.append("http://files.kidapp.example/" + key);
                        }

                        latch.countDown();
                    }
                }, null);

                // 同步等待本次请求结束
                latch.await();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                latch.countDown();
            }

            // A successful upload under key a.jpg returns the file host base followed by a.jpg; a
            // failed one returns null.
            result = stringBuilder.length() > 0 ? stringBuilder.toString() : null;
        }
        else
        {
            // A null or missing file returns null without contacting the server.
            result = null;
        }

        return result;
    }

    /**
     * 七牛文件异步上传
     *
     * @param filePath 需要上传的文件路径
     * @param saveKey 文件保存的Key
     * @param listener 上传结果回调
     */
    public void uploadFile(final String filePath, final String saveKey, final onUploadFinshListener listener)
    {
        // The dialog is shown only if it is not already visible, so overlapping uploads reuse one
        // dialog.
        if (null != mProgressDialog && !mProgressDialog.isShowing())
        {
            mProgressDialog.show();
        }

        final UploadManager uploadManager = newUploadManager();
        // put returns at once; the result arrives later through the wrapped handler.
        uploadManager.put(filePath, saveKey, upToken(), onMainThread(new UpCompletionHandler()
        {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response)
            {
                try
                {
                    // 隐藏进度条
                    if (null != mProgressDialog)
                    {
                        // The dialog is hidden before the listener runs, even on failure.
                        mProgressDialog.dismiss();
                    }

                    if (null != listener)
                    {
                        if (info.statusCode != 200)
                        {
                            listener.onFailure();
                        }
                        else
                        {
                            String downURL = "http://files.kidapp.example/" + key;
                            // The size is read from the path after the upload finishes;
                            // File.length gives 0 if the file is gone by then.
                            listener.onSuccess(downURL, new File(filePath).length());
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }), null);
    }

    /**
     * 七牛文件异步上传
     *
     * @param file 需要上传的文件File（类型需要为File）
     * @param saveKey 文件保存的Key
     * @param listener 上传结果回调
     */
    public void uploadFile(final File file, final String saveKey, final onUploadFinshListener listener)
    {
        if (null != mProgressDialog && !mProgressDialog.isShowing())
        {
            mProgressDialog.show();
        }

        final UploadManager uploadManager = newUploadManager();
        // Same flow as the path overload, but the size comes from the given File object.
        uploadManager.put(file, saveKey, upToken(), onMainThread(new UpCompletionHandler()
        {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response)
            {
                try
                {
                    // 隐藏进度条
                    if (null != mProgressDialog)
                    {
                        mProgressDialog.dismiss();
                    }

                    if (null != listener)
                    {
                        if (info.statusCode != 200)
                        {
                            listener.onFailure();
                        }
                        else
                        {
                            String downURL = "http://files.kidapp.example/" + key;
                            listener.onSuccess(downURL, file.length());
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }), null);
    }

    /**
     * The SDK may call complete on its own worker thread (a failed connection does); the callers'
     * listeners show messages and start requests, so complete is handed to the main thread.
     */
    private static UpCompletionHandler onMainThread(final UpCompletionHandler handler)
    {
        return new UpCompletionHandler()
        {
            @Override
            public void complete(final String key, final ResponseInfo info, final JSONObject response)
            {
                // A new Handler on the main looper queues the original callback, so complete
                // always runs on the main thread, whichever thread the SDK used.
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        handler.complete(key, info, response);
                    }
                });
            }
        };
    }

    /**
     * With the system property qiniu.upload.host (host:port) set, uploads go there over http in one
     * form upload; otherwise where the SDK sends them.
     */
    private static UploadManager newUploadManager()
    {
        // The property is read on every call, so changing it at runtime affects the next upload.
        String host = System.getProperty("qiniu.upload.host");
        if (host == null || host.isEmpty())
        {
            return new UploadManager();
        }
        return new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{host})).useHttps(false)
                .putThreshhold(Integer.MAX_VALUE).build());
    }

    /**
     * The upload token; for the qiniu.upload.host setting one of the SDK's form
     * (ak:sign:url-safe base64 of the policy) made for that host.
     */
    private static String upToken()
    {
        String host = System.getProperty("qiniu.upload.host");
        if (host == null || host.isEmpty())
        {
            return "YOUR_QINIU_UPLOAD_TOKEN";
        }
        // NO_WRAP keeps the encoded policy on one line, so the token contains no newline.
        return "stub:stub:" + Base64.encodeToString("{\"scope\":\"kid\",\"deadline\":4102444800}".getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public interface onUploadFinshListener
    {
        /**
         * downURL is the file host base plus the key; size is the local file length in bytes.
         */
        void onSuccess(String downURL, long size);

        /**
         * Called for any status other than 200. Exceptions thrown inside the completion handler
         * are only printed.
         */
        void onFailure();

    }
}
