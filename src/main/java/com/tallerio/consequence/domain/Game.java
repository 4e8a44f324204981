/*
 * Runs one level on a zero-gravity JBox2D world and decides its GameResult. setBalls must be
 * called first: it builds a new world, gives every ball a body and resets the counters. Each
 * update then steps the world, lets each ball react through timeElapsed, and checks for a timeout
 * or a stall. World callbacks remove balls that leave the bounds, notify BallContactListeners on
 * ball contacts and pull or push balls overlapping holes. The result field is shared by update and
 * these callbacks.
 */
package com.tallerio.consequence.domain;

import com.tallerio.consequence.domain.balls.Ball;
import com.tallerio.consequence.domain.balls.BallDef;
import com.tallerio.consequence.domain.balls.FixedBall;
import com.tallerio.consequence.domain.balls.SourceBall;
import com.tallerio.consequence.domain.balls.VelocityBall;
import com.tallerio.consequence.domain.balls.WhiteHole;

import java.util.ArrayList;
import java.util.List;

import org.jbox2d.collision.AABB;
import org.jbox2d.collision.CircleDef;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BoundaryListener;
import org.jbox2d.dynamics.ContactListener;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.ContactPoint;
import org.jbox2d.dynamics.contacts.ContactResult;

/**
 * 
 * This is the class representing the game and all of its rules. It uses JBox2D
 * to do its physics.
 * 
 * Ball positions and radii are divided by WORLD_SCALE_FACTOR when they are
 * handed to the JBox2D world.
 * 
 */
public class Game {

    public static final float WORLD_SCALE_FACTOR = 5.0f;

    private World world;

    private List<Ball> balls;

    private GameResult result;

    public int targetFPS = 40;

    /**
     * Computed once from targetFPS at construction (1000/40 = 25); changing targetFPS later does
     * not change it.
     */
    public int timeStep = 1000/targetFPS;

    public int iterations = 5;

    private List<BallContactListener> ballContactListeners =
            new ArrayList<BallContactListener>();

    /**
     * Speed below which a body counts as at rest in areAllBallsStatic.
     */
    private static final float EPSILON = 0.04f;

    private int iterationCount = 0;

    /**
     * Counts updates on which everything was at rest; it is only reset in setBalls.
     */
    private int staticIterations = 0;

    /**
     * World bounds in physics units; with WORLD_SCALE_FACTOR 5 they span ball coordinates 0..166.6
     * by 0..100, and a body leaving them triggers the boundary listener.
     */
    private float worldWidth = 33.32f;
    private float worldHeight = 20.0f;

    /**
     * Below this distance from a black hole's centre, no pull is applied.
     */
    private static final float FORCE_EPSILON = 0.1f;

    public void addBallContactListeners(BallContactListener... ballContactListener) {
        // Listeners are appended, so adding one twice makes it fire twice per contact.
        for (int i = 0; i < ballContactListener.length; i++) {
            ballContactListeners.add(ballContactListener[i]);
        }
    }

    /**
     * A must-be-in ball leaving sets failure before the search, and a failure is not turned into
     * success. The loop breaks right after remove, so the iterator never moves on after the list
     * changes.
     */
    private void removeBallByBallDef(BallDef ballDef) {
        if (ballDef.mustBeIn()) {
            result = GameResult.FAILED_GREEN_OUT;
        }
        for (Ball foundBall : balls) {
            if (foundBall.getBallDef().equals(ballDef)){
                balls.remove(foundBall);
                if (areAllTargetsOut() && result == GameResult.UNDETERMINED) {
                    result = GameResult.SUCCESS;
                }
                break;
            }
        }
    }

    private void initWorld() {
        AABB worldAABB = new AABB();
        worldAABB.lowerBound.set(0, 0);
        worldAABB.upperBound.set(worldWidth, worldHeight);
        Vec2 gravity = new Vec2(0, 0);
        boolean doSleep = true;
        world = new World(worldAABB, gravity, doSleep);

        // A body crossing the world bounds counts as the ball leaving play.
        world.setBoundaryListener(new BoundaryListener() {

            public void violation(Body body) {
                Ball ball = (Ball) body.getUserData();
                removeBallByBallDef(ball.getBallDef());
            }
        });
        world.setContactListener(new ContactListener() {

            public void add(ContactPoint point) {
                Ball ball1 = (Ball) point.shape1.getBody().getUserData();
                Ball ball2 = (Ball) point.shape2.getBody().getUserData();
                BallDef ball1Def = ball1.getBallDef();
                BallDef ball2Def = ball2.getBallDef();
                // Contacts involving a hole (a sensor) trigger no sound or vibration, but the
                // success check below still runs.
                if (!ball1Def.isHole() && !ball2Def.isHole()) {
                    for (BallContactListener ballContactListener : ballContactListeners) {
                        ballContactListener.onContact();
                    }
                }

                if (areAllTargetsOut()) {
                    result = GameResult.SUCCESS;
                }
            }

            public void persist(ContactPoint point) {
                Ball ball1 = (Ball) point.shape1.getBody().getUserData();
                Ball ball2 = (Ball) point.shape2.getBody().getUserData();

                // A ball overlapping a hole is pulled towards its centre; a white hole pushes it away
                if (ball1.getBallDef().isHole() != ball2.getBallDef().isHole()) {
                    Ball ball;
                    Ball hole;

                    // Exactly one of the two is a hole here, so one test picks both roles.
                    if (ball1.getBallDef().isHole()) {
                        ball = ball2;
                    } else {
                        ball = ball1;
                    }
                    if (ball1.getBallDef().isHole()) {
                        hole = ball1;
                    } else {
                        hole = ball2;
                    }
                    Vec2 ballPosition = ball.getBody().getPosition();
                    Vec2 holePosition = hole.getBody().getPosition();

                    // Vec2.sub returns a new vector; normalize below changes force in place, which
                    // is why the offset is computed again on the next line.
                    Vec2 force = holePosition.sub(ballPosition);
                    boolean isWhiteHole = hole.getBallDef() instanceof WhiteHole;
                    if (force.length() < FORCE_EPSILON && !isWhiteHole) {
                        return;
                    }
                    force.normalize();

                    // Force = 0.2·(R·d̂ − d), where d runs from the ball to the hole. For example,
                    // d = (1,0) and radius 3 give (3,0) − (1,0) = (2,0), times 0.2 = (0.4,0),
                    // toward the hole.
                    force = force.mul(hole.getRadius()).sub(holePosition.sub(ballPosition)).mul(0.2f);
                    if (isWhiteHole) {
                        force = force.negate();
                    }
                    ball.getBody().applyForce(force, ballPosition);
                }
            }

            public void result(ContactResult point) {
            }

            public void remove(ContactPoint point) {
            }
        });
    }

    public void update() {

        // Each step advances 25/100 = 0.25 time units with 5 solver iterations.
        world.step(timeStep / 100f, iterations);

        iterationCount++;

        for (Ball ball : balls) {
            ball.timeElapsed(this);
        }

        if (result == GameResult.UNDETERMINED) {
            // Timeout fires on update 301; stalls need a fourth at-rest update while no ball has
            // pending timers.
            if (iterationCount > MAX_ITERATION_COUNT) {
                result = GameResult.FAILED_TIMEOUT;
            } else if (areAllBallsStatic() && !hasDelayedBallsToGo()) {
                staticIterations++;
                if (staticIterations > 3) {
                    result = GameResult.FAILED_RED_IN;
                }
            }
        }
    }

    private static final int MAX_ITERATION_COUNT = 300;

    public void addBallPhysics(final Ball ball) {
        // Only a body in the current world is destroyed; bodies from an earlier world are just
        // dropped with it.
        if (ball.getBody() != null) {
            if (ball.getBody().getWorld() == world) {
                world.destroyBody(ball.getBody());
            }
            ball.setBody(null);
        }

        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(ball.getInitialLocation().x / WORLD_SCALE_FACTOR,
                ball.getInitialLocation().y / WORLD_SCALE_FACTOR);
        bodyDef.linearDamping = 0.1f;

        final Body body = world.createBody(bodyDef);
        ball.setBody(body);
        body.setUserData(ball);
        CircleDef circleDef = new CircleDef();
        circleDef.radius = ball.getRadius() / WORLD_SCALE_FACTOR;
        circleDef.density = 1.0f;
        circleDef.restitution = 1.0f;
        circleDef.friction = 1.0f;
        // Holes are sensors, so overlaps are reported to persist without any collision response.
        circleDef.isSensor = ball.getBallDef().isHole();
        body.createShape(circleDef);
        // A FixedBall keeps zero mass, which JBox2D treats as a static body.
        if (!(ball.getBallDef() instanceof FixedBall)) {
            body.setMassFromShapes();
        }
        if (ball.getBallDef() instanceof VelocityBall) {
            // Runs after setBody, so the ball's own velocity can be applied to the new body.
            ball.setVelocity(ball.getVelocity());
        }
    }

    public void setBalls(List<Ball> balls) {
        this.balls = balls;
        // The world is rebuilt before bodies are added, so addBallPhysics places every ball in
        // this new world.
        initWorld();
        for (Ball ball : balls) {
            addBallPhysics(ball);
        }
        iterationCount = 0;
        staticIterations = 0;
        result = GameResult.UNDETERMINED;
    }

    public List<Ball> getBalls() {
        return balls;
    }

    public Ball findBallAt(Coord pos) {
        Ball result = null;
        for (Ball ball : balls) {
            // Picks the first SourceBall within 1.5 radii of pos, in list order; radius 10 accepts
            // points up to 15 away. Returns null if none.
            if (pos.distanceTo(ball.getLocation()) < ball.getRadius() * 1.5f &&
                ball.is(SourceBall.class)) {
                result = ball;
                break;
            }
        }
        return result;

    }

    private boolean areAllTargetsOut() {
        boolean result = true;
        for (Ball ball : balls) {
            // Removed balls leave the list, so this is true once no remaining ball needs to go
            // out, including when the list is empty.
            if (ball.getBallDef().mustBeOut()) {
                result = false;
                break;
            }
        }
        return result;
    }

    public GameResult getResult() {
        return result;
    }

    private boolean areAllBallsStatic() {

        boolean result = true;
        for (Ball ball : balls) {
            // Every ball needs a body here, which setBalls guarantees.
            Vec2 linearVelocity = ball.getBody().getLinearVelocity();
            if (Math.abs(linearVelocity.length()) > EPSILON) {
                result = false;
                break;
            }
        }
        return result;
    }

    private boolean hasDelayedBallsToGo() {
        boolean result = false;
        for (Ball ball : balls) {
            // True while any ball still has timers running, which keeps a stalled board from
            // failing early.
            if (ball.getTimeListener().getTimerCount() > 0) {
                result = true;
                break;
            }
        }
        return result;
    }
}
