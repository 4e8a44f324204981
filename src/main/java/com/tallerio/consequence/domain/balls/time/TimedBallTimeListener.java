/*
 * Holds a tick countdown and the TimedAction it triggers for a ball; getTimerCount exposes the
 * remaining ticks.
 */
package com.tallerio.consequence.domain.balls.time;

import com.tallerio.consequence.domain.Game;
import com.tallerio.consequence.domain.balls.Ball;

public class TimedBallTimeListener implements TimeListener {
    private int timerCount;
    private TimedAction action;

    @Override
    public int getTimerCount() {
        return timerCount;
    }

    public TimedBallTimeListener(int timerCount, TimedAction action) {
        this.timerCount = timerCount;
        this.action = action;
    }

    // Counts down once per tick and performs the action once when the count reaches zero.
    @Override
    public void timeElapsed(Ball ball, Game game) {
        // A starting count of zero or less never fires; a count of 2 fires on the second tick.
        if (this.timerCount > 0) {
            this.timerCount--;
            if(this.timerCount == 0) {
                this.action.perform(ball, game);
            }
        }
    }

}
