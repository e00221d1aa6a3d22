/*
 * Stand-in for com.tencent.qcload.playersdk.ui.TitleMenu of the Tencent cloud video player SDK, the
 * video player that no package registry serves. An icon of the player's title bar and its action.
 */
package com.tencent.qcload.playersdk.ui;

public class TitleMenu {

    public int iconId;
    public PlayerActionInterface action;
}
