/*
 * Stand-in for com.tencent.qcload.playersdk.util.PlayerListener of the Tencent cloud video player
 * SDK, the video player that no package registry serves. Hears the player's state: 3 buffering, 4
 * paused, 5 playing, 6 ended (see VideoRootFrame).
 */
package com.tencent.qcload.playersdk.util;

public interface PlayerListener {

    void onStateChanged(int state);

    void onError(Exception e);
}
