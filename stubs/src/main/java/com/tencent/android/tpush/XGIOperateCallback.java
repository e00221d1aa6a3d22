/*
 * Stand-in for com.tencent.android.tpush.XGIOperateCallback of the Tencent XG push SDK, the push
 * service that no package registry serves. Hears how a registration went.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
