/*
 * Stand-in for com.hyphenate.exceptions.HyphenateException of the Easemob (Hyphenate) chat SDK,
 * the chat service that no package registry serves. Thrown when a message has no attribute of the
 * name asked for.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
