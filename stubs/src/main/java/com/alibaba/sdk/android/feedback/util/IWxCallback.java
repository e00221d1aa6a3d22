/*
 * Stand-in for com.alibaba.sdk.android.feedback.util.IWxCallback of the Alibaba (Bailian) feedback
 * SDK, the feedback service that no package registry serves. Hears the answer to a feedback call.
 */
package com.alibaba.sdk.android.feedback.util;

public interface IWxCallback {

    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
