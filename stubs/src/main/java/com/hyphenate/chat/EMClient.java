/*
 * Stand-in for com.hyphenate.chat.EMClient of the Easemob (Hyphenate) chat SDK: the sign-in and chat
 * service, which no package registry serves and which needs Easemob's servers. Here login succeeds
 * for whatever user name and password the app gives and records who is logged in; conversations
 * and their messages are kept in memory by the chat manager. No networking.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;
    private volatile String currentUserNick;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Signs in as userName; the callback hears of it at once, then the connection listeners. */
    public void login(String userName, String password, EMCallBack callback) {
        // Runs the callback on the calling thread before returning, while the SDK logs in over the
        // network and calls back later.
        currentUser = userName;
        if (callback != null) {
            callback.onSuccess();
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /** The name shown for the current user in push notifications of chat. */
    public boolean updateCurrentUserNick(String nick) {
        currentUserNick = nick;
        return true;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
