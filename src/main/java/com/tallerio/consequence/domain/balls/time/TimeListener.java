/*
 * Contract for per-tick callbacks on a ball in a game, with a timer count.
 */
package com.tallerio.consequence.domain.balls.time;

import com.tallerio.consequence.domain.Game;
import com.tallerio.consequence.domain.balls.Ball;

public interface TimeListener {
    void timeElapsed(Ball ball, Game game);
    int getTimerCount();
}
