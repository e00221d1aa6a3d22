/*
 * Stand-in for com.tencent.qcload.playersdk.ui.PlayerActionInterface of the Tencent cloud video
 * player SDK, the video player that no package registry serves. What a title-bar menu icon does.
 */
package com.tencent.qcload.playersdk.ui;

public interface PlayerActionInterface {

    void action();
}
