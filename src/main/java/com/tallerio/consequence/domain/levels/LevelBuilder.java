/*
 * Builds level definitions as lists of ball placements, either through a chained fluent API or by
 * level number through getLevel, which runs one case of a switch on a fresh builder and then calls
 * build. The builder keeps mutable placement state between calls: a velocity factor given to each
 * source ball, a delay copied into each ball that implements Delayed, and a row or column setting
 * used by the one-argument placement methods. That state is read at the moment a ball is added, so
 * vel, delay, horiz and vert only affect balls added after them. Negative coordinates are measured
 * back from LevelDef.WIDTH or LevelDef.HEIGHT.
 */
package com.tallerio.consequence.domain.levels;

import com.tallerio.consequence.domain.Coord;
import com.tallerio.consequence.domain.balls.BallDef;
import com.tallerio.consequence.domain.balls.BlackHole;
import com.tallerio.consequence.domain.balls.FixedBall;
import com.tallerio.consequence.domain.balls.InsideBall;
import com.tallerio.consequence.domain.balls.NeutralBall;
import com.tallerio.consequence.domain.balls.SourceBall;
import com.tallerio.consequence.domain.balls.TargetBall;
import com.tallerio.consequence.domain.balls.TimedBlackBall;
import com.tallerio.consequence.domain.balls.TimedWhiteBall;
import com.tallerio.consequence.domain.balls.WhiteHole;
import com.tallerio.consequence.domain.balls.time.Delayed;

import java.util.ArrayList;
import java.util.List;

public class LevelBuilder {
    /**
     * Highest level number handled by buildLevel; its cases run from 1 to 70 with no gaps, so
     * every number in 1..LEVEL_COUNT yields a populated level.
     */
    public static final int LEVEL_COUNT = 70;
    /**
     * Used by horizCenter as the fixed y value of one-argument placements made in row mode.
     */
    private static final float HORIZ_CENTER = 50.0f;
    /**
     * Used by vertCenter as the fixed x value of one-argument placements made in column mode.
     */
    private static final float VERT_CENTER = 83.3f;
    /**
     * Collects balls in the order they are added; build hands this same list object to LevelDef.
     */
    private List<BallDef> balls = new ArrayList<>();
    /**
     * The coordinate held constant by the one-argument methods: y in row mode, x in column mode.
     * It is 0 on a new builder until horiz or vert sets it.
     */
    private float defaultValue;
    /**
     * Factor passed to each SourceBall when it is created. The initial 1.0 only reaches sources
     * added before any vel call; vel replaces it with 0.77 times its argument.
     */
    private float velocityFactor = 1.0f;
    /**
     * Picks the axis the one-argument methods vary: true means a row where the argument is x,
     * false a column where the argument is y.
     */
    private boolean horizontal;
    /**
     * Copied into each Delayed ball as it is added; keeps its last value (0 on a new builder)
     * until delay is called again, so it carries over to every later ball.
     */
    private int timeDelay;

    /**
     * Column mode: later one-argument calls place balls at x = defVal with their argument as y. A
     * negative defVal is not resolved here but by getCoord at each placement.
     */
    public LevelBuilder vert(float defVal) {
        defaultValue = defVal;
        horizontal = false;
        return this;
    }

    /**
     * Row mode: later one-argument calls place balls at y = defVal with their argument as x, until
     * the next horiz or vert call.
     */
    public LevelBuilder horiz(float defVal) {
        defaultValue = defVal;
        horizontal = true;
        return this;
    }

    /**
     * Equivalent to horiz(50.0f), so following one-argument calls lay balls along the row y = 50.
     */
    public LevelBuilder horizCenter() {
        return horiz (HORIZ_CENTER);
    }

    /**
     * Equivalent to vert(83.3f), a column at x = 83.3 for following one-argument calls.
     */
    public LevelBuilder vertCenter() {
        return vert(VERT_CENTER);
    }

    public LevelBuilder vel(float vel) {
        // Replaces rather than multiplies the current factor, so repeated calls never compound:
        // vel(1) twice still gives 0.77, and vel(0.65f) gives about 0.5005. Sources already added
        // keep the factor they captured.
        velocityFactor = 0.77f * vel;
        return this;
    }

    public LevelBuilder source(float x) {
        // In row mode the argument becomes x and defaultValue y; in column mode the reverse. After
        // horizCenter, source(20) adds a source at (20, 50); after vert(30), source(70) adds one
        // at (30, 70). The six methods below dispatch the same way.
        return horizontal ? source(x, defaultValue) : source(defaultValue, x);
    }

    public LevelBuilder neutral(float x) {
        return horizontal ? neutral(x, defaultValue) : neutral(defaultValue, x);
    }

    public LevelBuilder fixed(float x) {
        return horizontal ? fixed(x, defaultValue) : fixed(defaultValue, x);
    }

    public LevelBuilder target(float x) {
        return horizontal ? target(x, defaultValue) : target(defaultValue, x);
    }

    public LevelBuilder inside(float x) {
        return horizontal ? inside(x, defaultValue) : inside(defaultValue, x);
    }

    public LevelBuilder white(float x) {
        return horizontal ? white(x, defaultValue) : white(defaultValue, x);
    }

    public LevelBuilder black(float x) {
        // For example black(83.3f) after horizCenter lands at (83.3, 50), as in level 14.
        return horizontal ? black(x, defaultValue) : black(defaultValue, x);
    }

    // 1. Add Source Ball
    public LevelBuilder source(float x, float y) {
        // The factor is read now, which is why every level that sets a velocity does so before the
        // sources that should use it.
        return addBall (new SourceBall(getCoord(x, y), velocityFactor));
    }

    // Accounts for negative values as distance from Max X or Max Y
    private Coord getCoord(float x, float y) {
        // Only strictly negative values shift, so 0 stays at the edge: x = -20 becomes
        // LevelDef.WIDTH - 20. Values below -WIDTH remain negative after the shift, and positive
        // values larger than WIDTH pass through unchanged.
        x = x < 0 ? x + LevelDef.WIDTH : x;
        // Same rule on y with LevelDef.HEIGHT: in level 2, source(20, -20) lands at (20, HEIGHT -
        // 20) and target(-20, 20) at (WIDTH - 20, 20).
        y = y < 0 ? y + LevelDef.HEIGHT : y;
        return new Coord(x, y);
    }

    // 2. Add Neutral Ball
    public LevelBuilder neutral(float x, float y) {
        return addBall (new NeutralBall(getCoord(x,y)));
    }

    // Add timedWhite Ball
    public LevelBuilder timedWhite(float x, float y) {
        // Any delay it receives is the one set by the most recent delay call, applied in addBall.
        return addBall (new TimedWhiteBall(getCoord(x,y)));
    }

    // Add timedBlack Ball
    public LevelBuilder timedBlack(float x, float y) {
        return addBall (new TimedBlackBall(getCoord(x,y)));
    }


    // 3. Add Fixed Ball
    public LevelBuilder fixed(float x, float y) {
        return addBall (new FixedBall(getCoord(x, y)));
    }

    // 4. Add Inside Ball
    public LevelBuilder inside(float x, float y) {
        return addBall (new InsideBall(getCoord(x,y)));
    }

    // 5. Add Target Ball
    public LevelBuilder target(float x, float y) {
        return addBall (new TargetBall(getCoord(x, y)));
    }

    // 6. Add White Hole
    public LevelBuilder white(float x, float y) {
        return addBall (new WhiteHole(getCoord(x,y)));
    }

    // 7. Add Black Hole
    public LevelBuilder black(float x, float y) {
        return addBall (new BlackHole(getCoord(x,y)));
    }

    private LevelBuilder addBall(BallDef b) {
        // Only balls whose class implements Delayed get the delay; all others are stored
        // untouched. The value is timeDelay at the moment of the add, so in level 42 each Delayed
        // ball placed after delay(35) gets 35 and each placed after delay(0) gets 0.
        if (b instanceof Delayed) {
            ((Delayed) b).setTimeDelay(timeDelay);
        }
        // Appended in call order with no check for duplicate or overlapping positions, so two
        // balls can share one spot.
        balls.add(b);
        return this;
    }

    public LevelDef build() {
        // An empty builder yields a LevelDef over an empty list. Balls added after build go into
        // the same list object that was passed here.
        return new LevelDef(balls);
    }

    public static LevelDef getLevel(int level) {
        // A fresh builder per call keeps velocity, delay and axis state from one level out of the
        // next.
        LevelBuilder lb = new LevelBuilder();
        // The returned builder is ignored and lb is built directly, so for a number outside 1..70,
        // where the switch returns null, the result is a LevelDef over an empty ball list rather
        // than null.
        buildLevel(lb, level);
        return lb.build();
    }

    /**
     * Every fluent method returns this, so each case's reassignment of lb still points at the same
     * builder. Coordinates are positive from the origin or negative from the far edges, and the
     * order of calls in a chain decides which velocity, delay and axis each ball sees.
     */
    private static LevelBuilder buildLevel(LevelBuilder lb, int level) {
        switch (level) {
            case 1:
                // Row y = 50 with factor 0.77 × 0.65; target(-20) resolves to x = WIDTH - 20, so
                // source and target sit 20 units in from opposite ends.
                lb = lb.vel(0.65f).horizCenter().source(20).target(-20);
                break;

            case 2:
                // Two absolute placements with negative parts: source at (20, HEIGHT - 20) and
                // target at (WIDTH - 20, 20), opposite corners, with factor 0.6545.
                lb = lb.vel(0.85f).source(20, -20).target(-20,20);
                break;

            case 3:
                // Both targets share x = WIDTH - 20 and straddle the source's y = 50 at 41 and 59.
                lb = lb.vel(1f).source(20, 50).target(-20,41).target(-20, 59);
                break;

            case 4:
                // vert(30) puts both sources in column x = 30 at y 70 and 30; vert(-30) moves to
                // column x = WIDTH - 30 for the two targets at the same heights.
                lb = lb.vel(0.55f).vert(30).source(70).source(30)
                        .vert(-30).target(70).target(30);
            break;


            case 5:
                // neutral(83.3f) lands at (83.3, 50), on the same row between source and target.
                lb = lb.vel(0.55f).horizCenter().source(20).neutral(83.3f).target(-20);
                break;

            case 6:
                // Mixes forms: target(-8) uses the row y = 50, while target(83.3f, 8f) is absolute
                // and ignores the axis mode.
                lb = lb.vel(1.2f).horizCenter().source(10).target(-8).target(83.3f, 8f);
                break;

            case 7:
                // Sources go in column x = 30 at y 70 and 30, then horizCenter switches to row y =
                // 50, putting targets at x = WIDTH - 26 and WIDTH - 10.
                lb = lb.vel(1.2f).vert(30).source(70).source(30)
                        .horizCenter().target(-26).target(-10);
                break;

            case 8:
                // The axis changes mid-chain: three balls on row y = 50, two neutrals in column x
                // = 66 at y 34 and 66, three in column x = WIDTH - 50, and finally an absolute
                // source at (WIDTH - 70, HEIGHT - 10) with factor 0.924.
                lb = lb.vel(1.2f).horizCenter().source(20).neutral(50.0f)
                        .target(66).vert(66).neutral(34).neutral(66)
                        .vert(-50).neutral(50).neutral(34).neutral(66).source(-70, -10);
                break;

            // Sources at (20, 50) and (WIDTH - 20, 50) share factor 0.3465; the targets at 67.3
            // and 99.3 are 16 either side of x = 83.3.
            case 9:
                // Simple test - left and right sources on middle
                lb = lb.vel(0.45f).horizCenter().source(20).source(-20).target(67.3f).target(99.3f);
                break;

            // All four placements are absolute, from (20 - 10 offsets aside) source at (10, HEIGHT
            // - 10) to target at (WIDTH - 10, 10).
            case 10:
                // Simple diagonal with 2 neutrals
                lb = lb.vel(0.95f).source(10, -10).neutral(32, -24).neutral(60, 57).target(-10, 10);
                break;


            // The black hole at (83.3, 40) is absolute, so it sits 10 above the row y = 50 used by
            // source and target.
            case 11:
                // Simple - has black hole in the middle
                lb = lb.vel(0.65f).horizCenter().source(20).black(83.3f, 40).target(-20);
                break;

            case 12:
                // Simple - has white hole in the middle
                lb = lb.vel(0.65f).horizCenter().source(20).white(83.3f, 30).target(-20);
                break;

            // Both holes are absolute and offset from the row, at y 35 and 65, either side of y =
            // 50.
            case 13:
                // Black hole on left, white hole on right
                lb = lb.vel(0.95f).horizCenter().source(20).black(63.300003f, 35).white(103.3f, 65).target(-20);
                break;

            // Sources at x 10 and WIDTH - 10 on row y = 50; targets at 47.3 and 119.3, 36 either
            // side of the black hole at (83.3, 50).
            case 14:
                // 2 targets around center, central black
                lb = lb.vel(0.45f).horizCenter().source(10).source(-10)
                        .target(47.300003f).target(119.3f)
                        .black(83.3f);
                break;

            case 15:
                // neutral with black to right slightly offset
                lb = lb.vel(0.75f).horizCenter().source(10).neutral(50.0f).black(103.3f, 40).target(-20);
                break;


            case 16:
                // two white holes slightly offset
                lb = lb.vel(0.75f).horizCenter().source(10).white(63.300003f, 44).white(104.3f, 63).target(-10);
                break;

            // The two black holes resolve to (55, HEIGHT - 30) and (110, HEIGHT - 50); the target
            // is at (WIDTH - 10, 40).
            case 17:
                // black holes near the bottom
                lb = lb.vel(0.85f).source(20, -20).target(-10,40).black(55, -30).black(110, -50);
                break;

            // After the row balls, vert(113.3f) puts black holes at (113.3, 25) and (113.3, 75),
            // and vert(-10) puts targets at (WIDTH - 10, 30) and (WIDTH - 10, HEIGHT - 30).
            case 18:
                // top and bottom black holes
                lb = lb.vel(0.75f).horizCenter().source(10).source(35).neutral(83.3f, 48)
                        .vert(113.3f).black(25).black(75).vert(-10).target(30).target(-30);
                break;

            // New fixed ball
            case 19:
                // fixed(83.3f) resolves to (83.3, 50), with the neutral directly above it at
                // (83.3, 10).
                lb = lb.vel(0.95f).horizCenter().source(10).fixed(83.3f).neutral(83.3f, 10).target(-10);
                break;

            // New inside ball
            case 20:
                // inside(-10) resolves to (WIDTH - 10, 50), further along the row than the target
                // at (83.3, 50).
                lb = lb.vel(0.95f).horizCenter().source(10).target(83.3f).inside(-10);
                break;

            case 21:
                // Sources come from both ends at x 20 and WIDTH - 20; the inside ball and target
                // sit at 67.3 and 99.3 on the same row.
                lb = lb.vel(0.55f).horizCenter().source(20).source(-20)
                        .inside(67.3f).target(99.3f);
                break;

            case 22:
                // Absolute coordinates only, so the axis state is never read; factor 0.385.
                lb = lb.vel(0.5f).source(30, 69)
                        .target(146,50)
                        .fixed(85, 60)
                        .white(55.0f, 27);
                break;

            case 23:
                lb = lb.vel(0.7f).source(16,23)
                        .target(151,37)
                        .white(119,74)
                        .fixed(151,53).fixed(151,69)
                        .inside(119,61);
                break;

            case 24:
                // vert switches three times: sources in column x = 20, fixed balls in x = 83.3,
                // targets in x = WIDTH - 20, each pair at y 20 and 80.
                lb =lb.vel(0.6f)
                        .vert(20)
                        .source(20)
                        .source(80)
                        .vert(83.3f)
                        .fixed(20)
                        .fixed(80)
                        .vert(-20)
                        .target(20)
                        .target(80);
                break;

            case 25:
                lb = lb.vel(0.7f).source(19,52)
                        .target(157,49)
                        .white(56,73)
                        .white(106,21)
                        .neutral(58,65)
                        .neutral(108,32)
                        .inside(109,90);
                break;

            case 26:
                lb = lb.vel(0.6f)
                        .source(20,50)
                        .target(146,50)
                        .inside(166,25)
                        .inside(166,59);

                break;

            case 27:
                // Non-source balls can come before vel; only the source, added after vel(1), uses
                // a factor, here 0.77.
                lb = lb.target(143,93)
                        .white(60,76)
                        .white(85,38)
                        .fixed(55,43)
                        .fixed(116,41)
                        .fixed(87,76)
                        .black(113,73)
                        .vel(1)
                        .source(17,46);
                break;

            case 28:
                // As in level 27, vel is set just before the single source.
                lb = lb.fixed(144,65)
                        .target(144,28)
                        .inside(161,28)
                        .vel(1)
                        .source(15,26);
                break;

            case 29:
                lb = lb.vel(0.5f)
                        .source(20,50)
                        .target(120,50)
                        .white(122,60)
                        .white(123,32)
                        .inside(154,64)
                        .inside(155,32);
                break;

            case 30:
                lb = lb.vel(1.1f)
                        .source(52,29)
                        .target(55,71)
                        .fixed(106,28)
                        .fixed(65,84)
                        .fixed(45,58);
                break;

            case 31:
                // Row y = 80 holds sources at x 10 and WIDTH - 70, fixed balls at 40 and WIDTH -
                // 40, and targets at 70 and WIDTH - 10; horiz(47) then puts both white holes on
                // row y = 47.
                lb = lb.vel(0.5f)
                        .horiz(80)
                        .source(10)
                        .fixed(40)
                        .target(70)
                        .source(-70)
                        .fixed(-40)
                        .target(-10)
                        .horiz(47)
                        .white(40)
                        .white(-40);
                break;

            case 32:
                // The fixed ball is added before vel; the two vel(1) calls each set 0.77, so both
                // sources get the same factor.
                lb = lb.fixed(127,58)
                        .vel(1)
                        .source(104,90)
                        .target(142,32)
                        .vel(1)
                        .source(47,9)
                        .fixed(85,18)
                        .fixed(114,20);
                break;

            case 33:
                lb = lb.vel(1)
                        .source(17,56)
                        .neutral(102,44)
                        .neutral(101,69)
                        .target(132,23)
                        .target(133,83);
                break;

            case 34:
                // The second vel(1) gives the second source the same 0.77 as the first.
                lb = lb.vel(1)
                        .source(12,51)
                        .fixed(38,34)
                        .fixed(38,68)
                        .vel(1)
                        .source(112,90)
                        .fixed(89,69)
                        .fixed(135,69)
                        .target(160,21)
                        .fixed(74,33)
                        .neutral(40,51)
                        .fixed(150,45);
                break;

            case 35:
                // Three targets come first; the one source then gets 0.77 × 1.5 = 1.155.
                lb = lb.target(85,48)
                        .target(113,46)
                        .target(147,47)
                        .vel(1.5f)
                        .source(11,50);
                break;

            case 36:
                lb = lb.black(158,81)
                        .target(76,56)
                        .vel(1)
                        .source(14,88)
                        .neutral(42,58)
                        .fixed(47,80);
                break;

            case 37:
                lb = lb.vel(1.1f)
                        .source(24,72)
                        .inside(41,53)
                        .fixed(94,79)
                        .white(68,20)
                        .target(147,57);
                break;

            case 38:
                lb = lb.vel(1)
                        .source(16,45)
                        .black(75,34)
                        .fixed(138,39)
                        .fixed(125,81)
                        .target(143,85);
                break;

            case 39:
                lb = lb.white(88,35)
                        .white(87,76)
                        .fixed(124,46)
                        .fixed(59,63)
                        .target(140,58)
                        .vel(1)
                        .source(33,50);
                break;

            case 40:
                lb = lb.vel(1)
                        .source(15,56)
                        .target(83,56)
                        .inside(116,56)
                        .fixed(153,57)
                        .fixed(96,31)
                        .fixed(92,83)
                        .fixed(109,90)
                        .fixed(113,21);
                break;

            case 41:
                // delay(26) applies to the first source and target where they are Delayed;
                // delay(0) then resets the state, since without it the second pair would inherit
                // 26.
                lb = lb.vel(0.5f)
                    .delay(26)
                        .source(14,27)
                        .target(147,28)
                    .delay(0)
                        .source(13,72)
                        .target(148,71);
                break;

            case 42:
                // delay(35) stays in effect after timedWhite, so the target also gets 35 if it is
                // Delayed.
                lb = lb.vel(0.5f)
                    .delay(0)
                        .source(14,55)
                    .delay(35)
                        .timedWhite(66,55)
                        .target(147,55)
                ;
                break;

            case 43:
                // The white hole is added before any delay call and so gets the new builder's 0 if
                // Delayed; the source and target after it get 24.
                lb = lb.white(88,55)
                    .vel(0.7f)
                    .delay(24)
                    .source(71,57)
                    .target(147,56)
                 ;
                break;

            case 44:
                // vel and delay are set per source: 0 for the first, 29 for the second and for
                // every ball after it.
                lb = lb.vel(0.5f)
                     .delay(0)
                     .source(23,67)
                     .vel(0.5f)
                     .delay(29)
                     .source(47,68)
                     .target(129,27)
                     .fixed(112,39)
                    ;
                break;

            case 45:
                // The timedBlack ball is last, so delay(50) reaches only it; the earlier balls
                // were added under delay 0.
                lb = lb.vel(0.75f)
                    .delay(0)
                        .source(13,55)
                        .fixed(169,53)
                        .target(151,54)
                    .delay(50)
                        .timedBlack(70,54);
                break;

            case 46:
                lb = lb.vel(0.65f)
                    .delay(0)
                        .source(16,57)
                        .target(138,56)
                        .fixed(169,56)
                    .delay(50)
                        .timedWhite(117,56)
                        .fixed(128,35)
                        .fixed(86,57)
                        .neutral(100,41);
                break;

            case 47:
                lb = lb.vel(1)
                        .delay(0)
                            .source(14,54)
                        .delay(25)
                            .timedWhite(78,42)
                        .delay(25)
                            .timedWhite(78,62)
                            .target(120,22)
                            .target(118,86);
                break;

            case 48:
                // Target and inside ball are added before any delay; timedWhite gets 30, and
                // delay(0) resets before the source.
                lb = lb.target(128,54)
                        .inside(146,55)
                        .delay(30)
                            .timedWhite(53,54)
                        .vel(1)
                            .delay(0)
                        .source(15,54)
                        ;
                break;

            case 49:
                // Three sources with delays 0, 28 and 50; the target and fixed balls after
                // delay(50) also carry 50 where Delayed.
                lb = lb.vel(1)
                    .delay(0)
                        .source(16,68)
                    .vel(1)
                    .delay(28)
                        .source(46,69)
                    .vel(1)
                    .delay(50)
                        .source(107,56)
                        .target(160,25)
                        .fixed(159,52)
                        .fixed(141,41)
                        .fixed(126,30)
                        .fixed(69,44);
                break;

            case 50:
                lb = lb.vel(1)
                        .delay(0)
                        .source(26,86)
                    .vel(1)
                        .delay(0)
                        .source(155,24)
                        .target(24,24)
                        .target(157,85)
                        .fixed(26,55)
                        .fixed(85,23)
                        .fixed(88,89)
                        .fixed(156,55);
                break;

            case 51:
                // The single source is added last with delay 25, after the six other balls, which
                // get 0 if Delayed.
                lb = lb.fixed(139,43)
                        .fixed(97,42)
                        .inside(118,42)
                        .target(117,58)
                        .fixed(95,59)
                        .white(115,81)
                        .vel(1)
                        .delay(25)
                        .source(11,38);
                break;

            case 52:
                // Each source captures the factor current when it is added: about 0.751 for the
                // first and 0.385 for the second.
                lb = lb.vel(0.975f)
                        .delay(0)
                        .source(20,25)
                        .vel(0.5f)
                        .delay(0)
                        .source(20,76)
                        .target(106,53)
                        .fixed(89,53)
                        .fixed(107,90)
                        .fixed(124,89)
                        .fixed(140,79);
                break;

            case 53:
                lb = lb.vel(0.825f)
                        .delay(0)
                        .source(91,56)
                        .fixed(138,55)
                        .inside(62,56)
                        .target(45,55)
                        .inside(28,55)
                        .white(46,87)
                        .fixed(68,78);
                break;

            case 54:
                // timedWhite balls get 20 and 40; the second target and fixed ball after delay(40)
                // also carry 40 where Delayed.
                lb = lb.vel(1)
                        .delay(0)
                        .source(23,50)
                        .target(114,9)
                        .delay(20)
                            .timedWhite(84,30)
                        .delay(40)
                            .timedWhite(85,70)
                            .target(43,88)
                            .fixed(119,48);
                break;

            case 55:
                // Both sources get factor 0.5005 and delay 0; the repeated vel and delay calls do
                // not change the values.
                lb = lb.vel(0.65f)
                        .delay(0)
                        .source(16,51)
                        .vel(0.65f)
                        .delay(0)
                        .source(149,49)
                        .neutral(84,53)
                        .fixed(51,76)
                        .fixed(122,27)
                        .target(86,92)
                        .fixed(121,76)
                        .fixed(52,28)
                        .target(86,13);
                break;

            case 56:
                // The fixed ball and timedWhite are added before vel; the delay(0) call resets
                // state before the source, so only timedWhite gets 25.
                lb = lb.fixed(138,26)
                        .delay(25)
                            .timedWhite(120,37)
                        .vel(1)
                            .delay(0)
                        .source(87,52)
                        .target(25,80)
                        .target(143,85);
                break;

            case 57:
                // The first source gets delay 50 and the timedBlack 25; the second source resets
                // to 0, which the remaining balls share.
                lb = lb.vel(1)
                        .delay(50)
                            .source(110,66)
                        .delay(25)
                            .timedBlack(32,43)
                        .vel(1)
                            .delay(0)
                            .source(12,42)
                            .fixed(92,67)
                            .fixed(131,72)
                            .target(162,86);
                break;

            case 58:
                // delay(10) comes before vel, so timedBlack and the fixed ball get 10; the first
                // source and target get 8 and only the last source gets 0.
                lb = lb.delay(10)
                            .timedBlack(54,54)
                            .fixed(88,54)
                        .vel(1)
                        .delay(8)
                        .source(13,63)
                        .target(153,63)
                        .vel(1)
                            .delay(0)
                        .source(13,42);
                break;

            case 59:
                // Sources get delay 0 and 25; the white hole between them is added under 0.
                lb = lb.vel(1)
                        .delay(0)
                        .source(76,48)
                        .white(31,90)
                        .vel(1)
                        .delay(25)
                        .source(95,48)
                        .target(31,65)
                        .fixed(52,61)
                        .fixed(54,44);
                break;

            case 60:
                // The target and the two fixed balls after timedWhite also carry 30 where Delayed.
                lb = lb.vel(1)
                        .delay(0)
                        .source(36,43)
                        .fixed(137,45)
                        .delay(30)
                        .timedWhite(102,42)
                        .target(81,84)
                        .fixed(113,66)
                        .fixed(62,62);
                break;


            case 61:
                // Four non-source balls first, then one source with factor 1.155 and delay 0.
                lb = lb.black(100,53)
                        .target(158,35)
                        .target(158,70)
                        .neutral(51,42)
                        .vel(1.5f)
                        .delay(0)
                        .source(11,52);
                break;

            case 62:
                // timedWhite and all balls after it get 25; only the source is added under 0.
                lb = lb.vel(0.5f)
                        .delay(0)
                            .source(19,54)
                        .delay(25)
                            .timedWhite(66,52)
                            .target(120,76)
                            .target(97,68)
                            .white(125,95)
                            .inside(88,88);
                break;

            case 63:
                lb = lb.vel(1.1f)
                        .delay(0)
                        .source(19,52)
                        .inside(136,53)
                        .target(156,53)
                        .target(116,54);
                break;

            case 64:
                // Balls after delay(25) share that value; the source alone is added under 0.
                lb = lb.vel(1)
                        .delay(0)
                        .source(14,58)
                        .delay(25)
                        .timedWhite(84,76)
                        .neutral(102,75)
                        .target(156,56)
                        .target(83,15);
                break;

            case 65:
                // Each source sets its own factor and delay: 0.385 with 0 for the first, 0.77 with
                // 35 for the second, which the last two fixed balls share.
                lb = lb.vel(0.5f)
                        .delay(0)
                        .source(16,54)
                        .delay(25)
                        .timedBlack(54,59)
                        .target(130,65)
                        .fixed(130,86)
                        .fixed(149,72)
                        .fixed(139,49)
                        .vel(1)
                        .delay(35)
                        .source(98,18)
                        .fixed(115,36)
                        .fixed(80,34);
                break;

            case 66:
                lb = lb.vel(0.6f)
                        .delay(0)
                        .source(15,53)
                        .target(156,81)
                        .fixed(126,88)
                        .neutral(56,44)
                        .delay(25)
                        .timedWhite(122,35)
                        .fixed(113,73)
                        .neutral(116,54);
                break;

            case 67:
                // Two separate delay(25) calls give both timedWhite balls 25; the second call
                // repeats a value already in effect.
                lb = lb.vel(1)
                        .delay(0)
                        .source(15,54)
                        .neutral(82,42)
                        .delay(25)
                        .timedWhite(73,25)
                        .target(66,89)
                        .target(100,89)
                        .fixed(41,79)
                        .delay(25)
                        .timedWhite(94,25);
                break;

            case 68:
                // timedWhite balls get 12 and 50; both targets follow delay(50) and carry 50 where
                // Delayed.
                lb = lb.vel(1)
                        .delay(0)
                        .source(11,48)
                        .delay(12)
                        .timedWhite(47,47)
                        .delay(50)
                        .timedWhite(96,53)
                        .target(159,54)
                        .target(125,89);
                break;

            case 69:
                // Sources get delays 0 and 50; every ball after the second source carries 50 where
                // Delayed.
                lb = lb.vel(1)
                        .delay(0)
                        .source(7,49)
                        .vel(1)
                        .delay(50)
                        .source(59,34)
                        .white(26,76)
                        .target(54,75)
                        .fixed(34,57)
                        .fixed(60,55)
                        .fixed(81,56)
                        .fixed(14,67)
                        .target(70,3)
                        .white(158,39);
                break;

            case 70:
                // Last case, matching LEVEL_COUNT.
                lb = lb.vel(1)
                        .delay(0)
                        .source(81,54)
                        .white(79,10)
                        .target(36,81)
                        .target(136,79)
                        .white(7,80)
                        .white(161,78);
                break;

            default:
                // Any other number, including 0, negatives and values above 70, sets only the
                // local lb to null; getLevel discards this return value.
                lb = null;
                break;
        }
        return lb;
    }

    /**
     * Private, so only this class's level chains call it. The value is stored unscaled, unlike
     * vel, and is read by addBall for each Delayed ball added afterwards.
     */
    private LevelBuilder delay(int d) {
        timeDelay = d;
        return this;
    }
}
