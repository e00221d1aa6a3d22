/*
 * Stand-in for com.tencent.qcload.playersdk.ui.UiChangeInterface of the Tencent cloud video player
 * SDK, the video player that no package registry serves. Called when the user asks the player to
 * switch full screen on or off.
 */
package com.tencent.qcload.playersdk.ui;

public interface UiChangeInterface {

    void OnChange();
}
