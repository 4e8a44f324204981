/*
 * Stand-in for the Mobclix ad SDK's banner view: no ad service, so no ad ever loads and its
 * listeners are never told of one.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MobclixAdView extends View {
    private final List<MobclixSimpleAdViewListener> listeners = new ArrayList<MobclixSimpleAdViewListener>();

    public MobclixAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addMobclixAdViewListener(MobclixSimpleAdViewListener listener) {
        listeners.add(listener);
    }
}
