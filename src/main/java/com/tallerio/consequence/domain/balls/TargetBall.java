/*
 * A ball definition whose only change from the defaults is that mustBeOut reports true.
 */
package com.tallerio.consequence.domain.balls;

import com.tallerio.consequence.domain.Coord;

public class TargetBall extends BallDef<TargetBall> {
    public TargetBall(Coord location) {
        super(location);
    }

    @Override
    public boolean mustBeOut() {
        return true;
    }
}
