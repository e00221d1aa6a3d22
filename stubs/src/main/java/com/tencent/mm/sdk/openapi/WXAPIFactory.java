/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory of the WeChat open SDK: billing through the
 * WeChat app, which no package registry serves and which needs WeChat installed and Tencent's
 * servers. This stand-in WeChat is always present and new enough to pay, and always answers unpaid:
 * sendReq(PayReq) opens the app's <package>.wxapi.WXPayEntryActivity, as WeChat does, and
 * handleIntent hands that screen's handler a pay answer of errCode -2 (cancelled by the user). The
 * answer is the stand-in's own, whatever the Intent carries, so an Intent from elsewhere that opens
 * the exported screen reads as unpaid too.
 * Only a test may change the answer, with setTestErrCode (0 = paid); no app code calls it.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private static final String EXTRA_COMMAND = "_wxapi_command_type";
    /** The WeChat version that first took payments, which the app asks for at least. */
    private static final int PAY_SUPPORTED_API = 570425345;

    private static volatile int testErrCode = -2;

    /**
     * appId is ignored; the SDK's API is bound to it.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    /**
     * checkSignature is ignored too; with it the SDK verifies WeChat's signing certificate.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context);
    }

    /** For tests only: the errCode of every later pay answer. */
    public static void setTestErrCode(int errCode) {
        testErrCode = errCode;
    }

    private static class StandInApi implements IWXAPI {

        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return PAY_SUPPORTED_API;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(),
                    context.getPackageName() + ".wxapi.WXPayEntryActivity"));
            intent.putExtra(EXTRA_COMMAND, req.getType());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra(EXTRA_COMMAND, 0) != 5) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = testErrCode;
            handler.onResp(resp);
            return true;
        }
    }
}
