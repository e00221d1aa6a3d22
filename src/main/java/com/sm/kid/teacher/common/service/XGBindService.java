/*
 * Reports this device's push registration for the current user to the server. It fills a
 * BindPushServicetReq from the user singleton, the telephony device id and build info, then sends
 * it on the shared task pool. No context is set, so no progress dialog appears and the response is
 * not used.
 */
package com.sm.kid.teacher.common.service;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.model.BindPushServicetReq;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.factory.UserSingleton;
import com.tencent.android.tpush.XGPushConfig;

/**
 * 信鸽推送服务绑定与解绑
 */
public class XGBindService
{
    private static final String TAG = "XGBindService";

    /**
     * bind为false时上报空token以解绑
     */
    public static void bindService(final Context context, final boolean bind)
    {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final BindPushServicetReq req = new BindPushServicetReq();
        req.setUserId(UserSingleton.getInstance().getUserId());
        req.setOsType("A");
        req.setDeviceId(tm.getDeviceId());
        req.setDeviceName(Build.MODEL);

        if (bind)
        {
            req.setDeviceToken(XGPushConfig.getToken(context));
        }
        else
        {
            req.setDeviceToken("");
        }

        req.setOsVersion(Build.VERSION.RELEASE);
        req.setUserName(UserSingleton.getInstance().getUserName());

        // The request is fully built on the calling thread; only the HTTP call runs in the
        // background.
        new AsyncTaskWithProgressT<BaseResponse>()
        {
            @Override
            protected BaseResponse doInBackground(Void... params)
            {
                // The reply is parsed into BaseResponse. onPostExecute only calls the base class,
                // which skips dialog handling because no context was set.
                return HttpCommand.genericMethod(context, req,
                        "https://appservice.kidapp.example/kid4/user/bindPushService", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse baseResponse)
            {
                super.onPostExecute(baseResponse);
            }
        }.executeImmediately();
    }

}
