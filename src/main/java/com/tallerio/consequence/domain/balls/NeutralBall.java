/*
 * A ball definition that keeps every BallDef default unchanged.
 */
package com.tallerio.consequence.domain.balls;

import com.tallerio.consequence.domain.Coord;

public class NeutralBall extends BallDef<NeutralBall> {
    public NeutralBall(Coord initialLocation) {
        super(initialLocation);
    }
}
