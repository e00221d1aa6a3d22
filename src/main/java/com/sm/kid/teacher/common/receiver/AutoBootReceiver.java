/*
 * Starts the upload service when a broadcast arrives, optionally after a delay read from the
 * intent's delayTime extra. The wait and the getInstance call run on a new thread that holds the
 * class lock, so concurrent launches run one after another rather than at the same time.
 */
package com.sm.kid.teacher.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sm.kid.teacher.module.queue.service.UploadDataService;

/**
 * 开机重启广播接收
 */
public class AutoBootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A missing extra gives 0, which skips the sleep entirely.
        long delayTime = intent.getLongExtra("delayTime", 0L);
        launchForegroundService(context, delayTime);
    }

    public static void launchForegroundService(final Context context, final long delayTime)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (AutoBootReceiver.class)
                {
                    try
                    {
                        if (0 < delayTime)
                        {
                            Thread.sleep(delayTime);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    UploadDataService.getInstance();
                }
            }
        }).start();
    }
}
