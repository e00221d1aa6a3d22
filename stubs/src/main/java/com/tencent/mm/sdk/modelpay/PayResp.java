/*
 * Stand-in for com.tencent.mm.sdk.modelpay.PayResp of the WeChat open SDK, billing through the
 * WeChat app, which no package registry serves. The answer to a PayReq; command 5 (pay).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return 5;
    }
}
