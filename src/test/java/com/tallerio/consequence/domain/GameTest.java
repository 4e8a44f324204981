/*
 * Plays short games on balls built from their definitions, then checks the GameResult or a ball's
 * kind and radius after a set number of Game.update calls. start hands a fresh list to the Game,
 * and the game removes balls from that same list, as the size checks show. Each test places balls
 * by hand and sets starting velocities or delays before stepping.
 */
package com.tallerio.consequence.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallerio.consequence.domain.balls.Ball;
import com.tallerio.consequence.domain.balls.BallDef;
import com.tallerio.consequence.domain.balls.BlackHole;
import com.tallerio.consequence.domain.balls.InsideBall;
import com.tallerio.consequence.domain.balls.NeutralBall;
import com.tallerio.consequence.domain.balls.SourceBall;
import com.tallerio.consequence.domain.balls.TargetBall;
import com.tallerio.consequence.domain.balls.TimedBlackBall;
import com.tallerio.consequence.domain.balls.WhiteHole;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Game's rules, on the JBox2D replacement: how a game ends, and what holes and timers do.
 */
public class GameTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh Game, though a test may
     * call start again on the same one.
     */
    private final Game game = new Game();

    /**
     * Balls keep the order of the definitions, so list indexes match the arguments; the list given
     * to the game is the one returned.
     */
    private List<Ball> start(BallDef... defs) {
        List<Ball> balls = new ArrayList<Ball>();
        for (BallDef def : defs) {
            balls.add(new Ball(def));
        }
        game.setBalls(balls);
        return balls;
    }

    private GameResult update(int times) {
        for (int i = 0; i < times; i++) {
            game.update();
        }
        return game.getResult();
    }

    /** Updates until the game has a result, for at most 200 updates. */
    private GameResult playOut() {
        GameResult result = GameResult.UNDETERMINED;
        // The loop stops at the first result other than UNDETERMINED, and after 200 updates
        // without one it returns UNDETERMINED.
        for (int i = 0; i < 200 && result == GameResult.UNDETERMINED; i++) {
            result = update(1);
        }
        return result;
    }

    private static Coord at(float x, float y) {
        return new Coord(x, y);
    }

    @Test
    public void everythingAtRestFailsOnlyAfterMoreThanThreeStillUpdates() {
        start(new TargetBall(at(80, 50)));
        // update(3) then update(1) makes four still updates in all, the first count that fails.
        assertEquals(GameResult.UNDETERMINED, update(3));
        assertEquals(GameResult.FAILED_RED_IN, update(1));

        // Played again, as GameActivity does with the same Game, the count starts anew.
        start(new TargetBall(at(80, 50)));
        assertEquals(GameResult.UNDETERMINED, update(3));
        assertEquals(GameResult.FAILED_RED_IN, update(1));
    }

    @Test
    public void theInsideBallKnockedOutFailsTheGame() {
        List<Ball> balls = start(new SourceBall(at(110, 50), 1f), new InsideBall(at(140, 50)),
                new TargetBall(at(20, 20)));
        // Only the source moves, right at speed 100, toward the inside ball 30 units ahead; the
        // target lies off that line.
        balls.get(0).setVelocity(at(100, 0));
        assertEquals(GameResult.FAILED_GREEN_OUT, playOut());
        assertEquals(2, balls.size());
    }

    @Test
    public void theInsideBallOutWithTheLastTargetInOneStepStillFails() {
        // Mirrored shots, so both leave in the same step; the inside ball is told first.
        List<Ball> balls = start(new SourceBall(at(130, 30), 1f), new TargetBall(at(150, 70)),
                new SourceBall(at(130, 70), 1f), new InsideBall(at(150, 30)));
        // The two shots mirror each other about y = 50, as do the target and the inside ball.
        balls.get(0).setVelocity(at(100, 0));
        balls.get(2).setVelocity(at(100, 0));
        GameResult result = playOut();
        assertEquals(2, balls.size());
        assertEquals(GameResult.FAILED_GREEN_OUT, result);
    }

    @Test
    public void aPendingTimerKeepsTheGameFromRestUntilItTimesOut() {
        SourceBall waiting = new SourceBall(at(20, 50), 1f);
        // A ball still waiting on its delay keeps the game open, unlike the still target in the
        // first test.
        waiting.setTimeDelay(1000);
        start(waiting, new TargetBall(at(140, 50)));
        assertEquals(GameResult.UNDETERMINED, update(300));
        assertEquals(GameResult.FAILED_TIMEOUT, update(1));
    }

    private float distanceAfterUpdates(BallDef hole) {
        List<Ball> balls = start(hole, new NeutralBall(at(95, 50)));
        update(8);
        return balls.get(1).getLocation().distanceTo(hole.getInitialLocation());
    }

    @Test
    public void aBlackHolePullsAnOverlappingBallInAndAWhiteHolePushesItOut() {
        // The neutral ball starts 15 units from the hole, so the black hole must bring it under 14
        // and the white hole push it past 16.
        assertTrue(distanceAfterUpdates(new BlackHole(at(80, 50))) < 14);
        assertTrue(distanceAfterUpdates(new WhiteHole(at(80, 50))) > 16);
    }

    @Test
    public void aTimedBallTurnsIntoAHoleWhenItsDelayRunsOut() {
        List<Ball> balls = start(new TimedBlackBall(at(80, 50)), new TargetBall(at(20, 20)));
        assertEquals(GameResult.UNDETERMINED, update(24));
        assertEquals(TimedBlackBall.class, balls.get(0).getBallDefClass());

        // The change comes on the 25th update, and the same Ball object then reports a new
        // definition class and radius.
        update(1);
        assertEquals(BlackHole.class, balls.get(0).getBallDefClass());
        assertEquals(25f, balls.get(0).getRadius(), 0f);
        assertEquals(GameResult.FAILED_RED_IN, update(4));
    }
}
