/*
 * Stand-in for AdMob's AdManager: no ad service; the test devices are only kept.
 */
package com.admob.android.ads;

public class AdManager {
    private static String[] testDevices = new String[0];

    public static void setTestDevices(String[] devices) {
        testDevices = devices.clone();
    }
}
