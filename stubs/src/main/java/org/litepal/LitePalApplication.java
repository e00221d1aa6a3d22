/*
 * Stand-in for org.litepal.LitePalApplication (guolindev's LitePal), which no package registry that
 * this build reaches serves (it was published on JCenter). It only keeps the Context that the app's
 * Application class hands over with initialize; DataSupport opens its database from it.
 */
package org.litepal;

import android.content.Context;

/**
 * Not an Application subclass, unlike LitePal's, so it cannot be named as the manifest's
 * application.
 */
public class LitePalApplication {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePalApplication.initialize(Context) has not been called");
        }
        return sContext;
    }
}
