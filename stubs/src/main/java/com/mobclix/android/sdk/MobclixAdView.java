/*
 * Stand-in for the Mobclix ad SDK's banner view: there is no ad service here, so no ad ever loads
 * and its listeners are never told of one.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MobclixAdView extends View {

    public MobclixAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addMobclixAdViewListener(MobclixSimpleAdViewListener listener) {
    }
}
