/*
 * Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK: billing through Alipay, which no
 * package registry serves and which needs the Alipay app or site. It always answers unpaid:
 * payV2 returns resultStatus "6001" (cancelled by the user). Only a test may change the answer,
 * with setTestResult ("9000" = paid); no app code calls it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile String testResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus of every later payment. */
    public static void setTestResult(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /** Pays the signed order; the answer holds resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = testResultStatus;
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", status);
        answer.put("result", "");
        answer.put("memo", "6001".equals(status) ? "用户中途取消" : "");
        return answer;
    }
}
