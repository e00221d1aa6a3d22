/*
 * Stand-in for com.hyphenate.EMMessageListener of the Easemob (Hyphenate) chat SDK, the chat
 * service that no package registry serves. The chat manager keeps the listeners registered; with no
 * network behind the stand-in, no message arrives from elsewhere to pass to them.
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageRecalled(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
