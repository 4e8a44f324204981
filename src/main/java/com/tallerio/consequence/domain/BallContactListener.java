/*
 * Callback that Game runs when two balls that are not holes touch.
 */
package com.tallerio.consequence.domain;

public interface BallContactListener {
    public void onContact();
}
