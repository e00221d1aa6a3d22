package com.sm.kid.teacher.module.edu.entity;

import java.util.Map;

/**
 * Alipay's answer to payV2, read from its result map: resultStatus "9000" means paid, any other
 * status (e.g. "6001" cancelled) means not paid; result is the signed text for the server to check.
 */
public class PayResult {

    private String resultStatus;//支付状态码
    private String result;//同步返回的支付结果

    /**
     * An absent key leaves its field null, and a null rawResult throws NullPointerException.
     */
    public PayResult(Map<String, String> rawResult) {
        // This is a String compared against codes such as "9000", so use equals, not ==.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
