/*
 * Stand-in for com.hyphenate.chat.EMImageMessageBody of the Easemob (Hyphenate) chat SDK, the chat
 * service that no package registry serves. The picture of an image message: the local file it was
 * sent from. Nothing is uploaded, so it has no remote address.
 */
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {

    private final String localUrl;

    public EMImageMessageBody(File imageFile) {
        this.localUrl = imageFile.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return null;
    }
}
