/*
 * A timed hole definition with a delay of 25, whose action turns the ball into a WhiteHole where
 * it then stands.
 */
package com.tallerio.consequence.domain.balls;

import com.tallerio.consequence.domain.Coord;

public class TimedWhiteBall extends TimedHoleBall<WhiteHole> {
    public TimedWhiteBall(Coord initialLocation) {
        super(initialLocation);
        timeDelay = 25;
        setBallDef(new WhiteHole(initialLocation));
    }
}
