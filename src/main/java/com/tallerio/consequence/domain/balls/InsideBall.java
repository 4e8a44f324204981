/*
 * A ball definition whose only change from the defaults is that mustBeIn reports true.
 */
package com.tallerio.consequence.domain.balls;

import com.tallerio.consequence.domain.Coord;

public class InsideBall extends BallDef<InsideBall> {
    public InsideBall(Coord initialLocation) {
        super(initialLocation);
    }

    @Override
    public boolean mustBeIn() {
        return true;
    }
}
