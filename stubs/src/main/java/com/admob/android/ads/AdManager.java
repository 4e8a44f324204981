/*
 * Stand-in for AdMob's AdManager: there is no ad service here, so test devices change nothing.
 */
package com.admob.android.ads;

public class AdManager {
    public static void setTestDevices(String[] devices) {
    }
}
