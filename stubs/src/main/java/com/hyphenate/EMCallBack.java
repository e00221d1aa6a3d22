/*
 * Stand-in for com.hyphenate.EMCallBack of the Easemob (Hyphenate) chat SDK, the sign-in and chat
 * service that no package registry serves. The callback of a chat call (login, logout, a sent
 * message); the stand-in calls onSuccess.
 */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
