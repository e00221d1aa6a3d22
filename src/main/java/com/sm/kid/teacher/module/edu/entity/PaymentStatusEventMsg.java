/*
 * Event message carrying only a payment status, without the pay type that PaymentFinishEventMsg
 * adds.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.wxapi.WXPayEntryActivity;

public class PaymentStatusEventMsg extends BaseEventMsg {
    /**
     * Package-private, so code in this package can also set it without the setter.
     */
    WXPayEntryActivity.PaymentStatus status;

    public WXPayEntryActivity.PaymentStatus getStatus() {
        return status;
    }

    public void setStatus(WXPayEntryActivity.PaymentStatus status) {
        this.status = status;
    }
}
