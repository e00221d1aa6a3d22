/*
 * Stand-in for com.tencent.android.tpush.XGPushRegisterResult of the Tencent XG push SDK, the push
 * service that no package registry serves. It appears only in the receiver's onRegisterResult,
 * which the app leaves empty.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
