/*
 * Exposes a settable, readable integer time delay on an implementing object.
 */
package com.tallerio.consequence.domain.balls.time;

public interface Delayed {
    void setTimeDelay(int timeDelay);
    int getTimeDelay();
}
