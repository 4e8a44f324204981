/*
 * Defines a ball that can be given a capped velocity, with an optional delay before that velocity
 * reaches the body. The velocity factor scales the cap in Ball, and the delay decides which time
 * listener a Ball gets.
 */
package com.tallerio.consequence.domain.balls;

import com.tallerio.consequence.domain.Coord;
import com.tallerio.consequence.domain.Game;
import com.tallerio.consequence.domain.balls.time.Delayed;
import com.tallerio.consequence.domain.balls.time.EmptyTimeListener;
import com.tallerio.consequence.domain.balls.time.TimeListener;
import com.tallerio.consequence.domain.balls.time.TimedAction;
import com.tallerio.consequence.domain.balls.time.TimedBallTimeListener;

import org.json.JSONException;
import org.json.JSONObject;

public class VelocityBall<B extends BallDef> extends BallDef<B> implements Delayed {
    protected int timeDelay;

    public void setVelocityFactor(float velocityFactor) {
        this.velocityFactor = velocityFactor;
    }

    public float getVelocityFactor() {
        return velocityFactor;
    }

    protected float velocityFactor = 1f;

    public VelocityBall(Coord initialLocation, float velocityFactor) {
        super(initialLocation);
        this.velocityFactor = velocityFactor;
    }

    @Override
    public void setTimeDelay(int timeDelay) {
        this.timeDelay = timeDelay;
    }

    @Override
    public int getTimeDelay() {
        return timeDelay;
    }

    @Override
    public TimeListener createTimeListener() {
        // A delay of 0, the default, yields an empty listener, matching Ball.setVelocity applying
        // the velocity at once. A positive delay yields a listener whose action applies the stored
        // velocity.
        return timeDelay > 0 ? new TimedBallTimeListener(timeDelay, new VelocityTimedAction()) : new EmptyTimeListener();
    }

    private static class VelocityTimedAction implements TimedAction {

        @Override
        public void perform(Ball ball, Game game) {
            ball.applyVelocityToBody();
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // velocityFactor must be written so that fromJson chooses the (Coord, float) constructor.
        return super.toJson().put("timeDelay", timeDelay).put("velocityFactor", velocityFactor);
    }

    @Override
    protected void updateFromJson(JSONObject jsonObject) throws JSONException {
        // timeDelay is required here; a missing key throws JSONException.
        timeDelay = jsonObject.getInt("timeDelay");
    }
}
