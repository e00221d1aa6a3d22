/*
 * Event message pairing the payment status, of type WXPayEntryActivity.PaymentStatus, with the
 * PayCourseActivity.PayType that was used. A subscriber can therefore tell both the outcome and
 * the method. Both fields are null until set.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.module.edu.ui.PayCourseActivity;
import com.sm.kid.teacher.wxapi.WXPayEntryActivity;

public class PaymentFinishEventMsg extends BaseEventMsg {
    private WXPayEntryActivity.PaymentStatus status;//支付状态
    private PayCourseActivity.PayType payType;//支付方式

    public WXPayEntryActivity.PaymentStatus getStatus() {
        return status;
    }

    public void setStatus(WXPayEntryActivity.PaymentStatus status) {
        this.status = status;
    }

    public PayCourseActivity.PayType getPayType() {
        return payType;
    }

    public void setPayType(PayCourseActivity.PayType payType) {
        this.payType = payType;
    }
}
