/*
 * Stand-in for com.hyphenate.util.EMLog of the Easemob (Hyphenate) chat SDK, the chat service that
 * no package registry serves. Writes to Android's log.
 */
package com.hyphenate.util;

import android.util.Log;

public class EMLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
