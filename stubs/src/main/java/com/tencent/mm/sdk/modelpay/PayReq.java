/*
 * Stand-in for com.tencent.mm.sdk.modelpay.PayReq of the WeChat open SDK, billing through the
 * WeChat app, which no package registry serves. A payment order as the app's server signed it;
 * command 5 (pay).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public int getType() {
        return 5;
    }
}
