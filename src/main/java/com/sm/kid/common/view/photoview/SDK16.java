/*
 * Takes a view and a runnable in one static method whose body is empty.
 */
package com.sm.kid.common.view.photoview;

import android.view.View;

public class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
    }
}
