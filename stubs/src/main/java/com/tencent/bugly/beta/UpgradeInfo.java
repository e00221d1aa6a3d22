/*
 * Stand-in for com.tencent.bugly.beta.UpgradeInfo of the Tencent Bugly SDK, the crash and upgrade
 * service that no package registry serves. A new version on offer; the stand-in service never has
 * one, so none is ever made.
 */
package com.tencent.bugly.beta;

public class UpgradeInfo {
}
