/*
 * A ball definition that adds nothing to the BallDef defaults.
 */
package com.tallerio.consequence.domain.balls;

import com.tallerio.consequence.domain.Coord;

public class FixedBall extends BallDef<FixedBall> {
    public FixedBall(Coord initialLocation) {
        super(initialLocation);
    }
}
