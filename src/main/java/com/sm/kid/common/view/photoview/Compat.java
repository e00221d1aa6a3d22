/*
 * Runs a task on a view after a fixed 16 ms delay, about one 60 fps frame.
 */
package com.sm.kid.common.view.photoview;

import android.view.View;

public class Compat {
    private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

    public static void postOnAnimation(View view, Runnable r) {
        view.postDelayed(r, SIXTY_FPS_INTERVAL);
    }
}
