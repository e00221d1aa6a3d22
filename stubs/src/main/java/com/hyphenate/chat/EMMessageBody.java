/*
 * Stand-in for com.hyphenate.chat.EMMessageBody of the Easemob (Hyphenate) chat SDK, the chat
 * service that no package registry serves. The common type of a message's body.
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
