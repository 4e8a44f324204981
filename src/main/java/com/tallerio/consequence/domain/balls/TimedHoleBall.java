/*
 * Defines a ball that turns into a wrapped hole definition once its delay passes. Its time
 * listener then runs HoleTimedAction. The action copies the wrapped hole, moves it to the ball's
 * current location, and hands the ball both the new definition and fresh physics.
 */
package com.tallerio.consequence.domain.balls;

import com.tallerio.consequence.domain.Coord;
import com.tallerio.consequence.domain.Game;
import com.tallerio.consequence.domain.balls.time.Delayed;
import com.tallerio.consequence.domain.balls.time.TimeListener;
import com.tallerio.consequence.domain.balls.time.TimedAction;
import com.tallerio.consequence.domain.balls.time.TimedBallTimeListener;

import org.json.JSONException;
import org.json.JSONObject;

public class TimedHoleBall<B extends BallDef> extends BallDef implements Delayed {

    public static final int MAX_TIME_DELAY = 50;
    private B ballDef;
    protected int timeDelay;

    public TimedHoleBall(Coord initialLocation) {
        super(initialLocation);
    }

    public void setBallDef(B ballDef) {
        this.ballDef = ballDef;
    }

    @Override
    public TimeListener createTimeListener() {
        // Reads timeDelay and the wrapped definition when called, so a later setTimeDelay takes
        // effect only once a Ball rebuilds its listener.
        return new TimedBallTimeListener(timeDelay, new HoleTimedAction(ballDef));
    }

    @Override
    public void setTimeDelay(int timeDelay) {
        this.timeDelay = timeDelay;
    }

    @Override
    public int getTimeDelay() {
        return timeDelay;
    }

    private static class HoleTimedAction implements TimedAction {
        private BallDef ballDef;

        public HoleTimedAction(BallDef ballDef) {
            this.ballDef = ballDef;
        }

        @Override
        public void perform(Ball ball, Game game) {
            // Cloning leaves the shared template untouched, so each ball that fires gets its own
            // definition.
            BallDef newBallDef = ballDef.clone();
            newBallDef.setInitialLocation(ball.getLocation());
            // Swapping the definition also rebuilds the ball's time listener from the hole
            // definition.
            ball.setBallDef(newBallDef);
            game.addBallPhysics(ball);
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return super.toJson().put("timeDelay", timeDelay);
    }

    @Override
    protected void updateFromJson(JSONObject jsonObject) throws JSONException {
        timeDelay = jsonObject.getInt("timeDelay");
    }
}
