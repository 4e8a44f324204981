/*
 * Pairs a ball definition with its physics body, and keeps the velocity given to the ball and the
 * time listener its definition supplies. Until setBody is called the location comes from the
 * definition; after that it comes from the body, scaled by Game.WORLD_SCALE_FACTOR. setVelocity
 * caps the speed, then either pushes it to the body at once or leaves it for a delayed listener to
 * apply. timeElapsed passes each time step to the listener, which may swap in a new definition.
 */
package com.tallerio.consequence.domain.balls;

import com.tallerio.consequence.domain.Coord;
import com.tallerio.consequence.domain.Game;
import com.tallerio.consequence.domain.balls.time.Delayed;
import com.tallerio.consequence.domain.balls.time.TimeListener;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;

public class Ball {

    private static final float DEFAULT_MAX_VELOCITY = 5 * 1000;

    private Body body;

    public TimeListener getTimeListener() {
        return timeListener;
    }

    /**
     * Rebuilt from the current definition whenever the definition changes, so a swap replaces the
     * old listener and any timer it held.
     */
    private TimeListener timeListener;
    private Coord velocity = new Coord(0, 0);
    private Coord previousVelocity = new Coord(0, 0);

    private BallDef ballDef;

    public Ball(BallDef ballDef) {
        this.ballDef = ballDef;
        initTimeListener();
    }

    public void setBallDef(BallDef ballDef) {
        this.ballDef = ballDef;
        initTimeListener();
    }

    private void initTimeListener() {
        timeListener = ballDef.createTimeListener();
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public Coord getLocation() {
        return body == null ? ballDef.getInitialLocation()
                : new Coord(body.getPosition().x * Game.WORLD_SCALE_FACTOR,
                        body.getPosition().y * Game.WORLD_SCALE_FACTOR);
    }

    public Coord getPreviousVelocity() {
        return previousVelocity;
    }

    public void setPreviousVelocity(Coord previousVelocity) {
        this.previousVelocity = previousVelocity;
    }

    public Coord getVelocity() {
        return velocity;
    }

    // Scales the velocity down when its squared length reaches the ball's limit.
    private Coord normalizeVelocity(Coord velocity) {
        if (!(ballDef instanceof VelocityBall)) {
            throw new IllegalStateException("Can only call setVelocity on VelocityBall");
        }
        // Example: a factor of 1 gives a limit of 5000. Velocity (100, 0) has a squared length of
        // 10000, so the scalar is sqrt(0.5), about 0.707. That gives (70.7, 0), whose squared
        // length is 5000.
        float squared = velocity.x * velocity.x + velocity.y * velocity.y;
        float maxVelocity = DEFAULT_MAX_VELOCITY * ((VelocityBall)ballDef).getVelocityFactor();
        Coord velocityToSet;
        if (squared < maxVelocity) {
            velocityToSet = velocity;
        } else {
            float velocityScalar = (float)Math.sqrt(maxVelocity / squared);
            velocityToSet = new Coord(velocity.x * velocityScalar, velocity.y * velocityScalar);
        }
        return velocityToSet;
    }

    public void setVelocity(Coord velocity) {
        this.velocity = normalizeVelocity(velocity);

        // Definitions that are not Delayed, or that have zero delay, push the velocity now.
        // Otherwise the stored value waits for the timed action to call applyVelocityToBody.
        if (!(ballDef instanceof Delayed) || ((Delayed)ballDef).getTimeDelay() == 0) {
            applyVelocityToBody();
        }
    }

    public void applyVelocityToBody() {
        // Requires setBody first. Dividing by 12.5 converts game units to body units, so (125, 0)
        // becomes (10, 0); wakeUp makes a sleeping body take the new velocity.
        final float velocityScaleFactor = 100/8f;
        body.wakeUp();
        body.setLinearVelocity(new Vec2(velocity.x / velocityScaleFactor, velocity.y / velocityScaleFactor));
    }

    public Coord getInitialLocation() {
        return ballDef.getInitialLocation();
    }

    public float getRadius() {
        return ballDef.getRadius();
    }

    public Body getBody() {
        return body;
    }

    /**
     * Matches the exact class only, so a subclass of the given definition class does not count.
     */
    public boolean is(Class<? extends BallDef> ballDefClass) {
        return ballDef.getClass().equals(ballDefClass);
    }

    public Class<? extends BallDef> getBallDefClass() {
        return ballDef.getClass();
    }

    public BallDef getBallDef() {
        return ballDef;
    }

    public void timeElapsed(Game game) {
        if (timeListener != null) {
            timeListener.timeElapsed(this, game);
        }
    }
}
