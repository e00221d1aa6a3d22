/*
 * Stand-in for com.hyphenate.chat.EMGroupManager of the Easemob (Hyphenate) chat SDK, the chat
 * service that no package registry serves. Group conversations live in the chat manager's memory
 * (their ids come from the app's own server), so there is nothing to load.
 */
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    public void loadAllGroups() {
    }
}
