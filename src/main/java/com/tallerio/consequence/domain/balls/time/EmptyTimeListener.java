/*
 * A TimeListener that does nothing on each tick and always reports a timer count of zero.
 */
package com.tallerio.consequence.domain.balls.time;

import com.tallerio.consequence.domain.Game;
import com.tallerio.consequence.domain.balls.Ball;

public class EmptyTimeListener implements TimeListener {
    @Override
    public void timeElapsed(Ball ball, Game game) {

    }

    @Override
    public int getTimerCount() {
        return 0;
    }
}
