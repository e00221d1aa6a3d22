/*
 * Stand-in for com.tencent.bugly.beta.Beta of the Tencent Bugly SDK: the crash-report and upgrade
 * service, which no package registry serves and which needs Tencent's servers. No-op: there is no
 * upgrade to offer, so getUpgradeInfo() is null and checking for one does nothing.
 */
package com.tencent.bugly.beta;

public class Beta {

    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }

    public static void checkUpgrade() {
    }

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }
}
