/*
 * Stand-in for the Mobclix ad SDK's XL banner, usable from layouts: no ad ever loads.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class MobclixMMABannerXLAdView extends MobclixAdView {
    public MobclixMMABannerXLAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
