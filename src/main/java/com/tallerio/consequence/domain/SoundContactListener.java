package com.tallerio.consequence.domain;

import com.tallerio.consequence.view.SoundManager;

/**
 * Plays the shared SoundManager sound whenever Game reports a contact between two balls.
 */
public class SoundContactListener implements BallContactListener {
    @Override
    public void onContact() {
        SoundManager.getInstance().playSound();
    }
}
