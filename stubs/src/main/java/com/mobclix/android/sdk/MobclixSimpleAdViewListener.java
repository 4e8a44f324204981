/*
 * Stand-in for the Mobclix ad SDK's listener: told when an ad loads, which here never happens.
 */
package com.mobclix.android.sdk;

public class MobclixSimpleAdViewListener {
    public void onSuccessfulLoad(MobclixAdView adView) {
    }
}
