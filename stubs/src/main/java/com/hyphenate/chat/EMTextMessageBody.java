/*
 * Stand-in for com.hyphenate.chat.EMTextMessageBody of the Easemob (Hyphenate) chat SDK, the chat
 * service that no package registry serves. The text of a text message.
 */
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
