/*
 * Action applied to a ball and game, such as when a countdown ends.
 */
package com.tallerio.consequence.domain.balls.time;

import com.tallerio.consequence.domain.Game;
import com.tallerio.consequence.domain.balls.Ball;

public interface TimedAction {
    void perform(Ball ball, Game game);
}
