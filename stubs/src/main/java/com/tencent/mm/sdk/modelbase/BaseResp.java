/*
 * Stand-in for com.tencent.mm.sdk.modelbase.BaseResp of the WeChat open SDK, billing through the
 * WeChat app, which no package registry serves. WeChat's answer: the command it answers (getType())
 * and errCode (0 done, -1 failed, -2 cancelled by the user).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /**
     * Only errCode here; the SDK's answer also carries errStr.
     */
    public int errCode;

    public abstract int getType();
}
