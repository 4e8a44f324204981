package com.tallerio.consequence.domain;

import com.tallerio.consequence.view.VibrationManager;

/**
 * Vibrates through the shared VibrationManager whenever Game reports a contact between two balls.
 */
public class VibrationContactListener implements BallContactListener {
    @Override
    public void onContact() {
        VibrationManager.getInstance().vibrate();
    }
}
