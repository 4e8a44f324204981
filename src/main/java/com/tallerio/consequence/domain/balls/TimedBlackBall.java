/*
 * A timed hole definition with a delay of 25, whose action turns the ball into a BlackHole where
 * it then stands.
 */
package com.tallerio.consequence.domain.balls;

import com.tallerio.consequence.domain.Coord;

public class TimedBlackBall extends TimedHoleBall<BlackHole> {
    public TimedBlackBall(Coord initialLocation) {
        super(initialLocation);
        timeDelay = 25;
        setBallDef(new BlackHole(initialLocation));
    }

}
