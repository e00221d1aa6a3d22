/*
 * Stand-in for com.hyphenate.EMConnectionListener of the Easemob (Hyphenate) chat SDK, the chat
 * service that no package registry serves. EMClient tells its listeners when a login connects.
 */
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
