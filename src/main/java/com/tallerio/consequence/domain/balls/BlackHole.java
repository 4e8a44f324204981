/*
 * A hole definition whose radius defaults to LevelDef.HOLE_RADIUS instead of the ball radius; the
 * second constructor sets any radius.
 */
package com.tallerio.consequence.domain.balls;

import com.tallerio.consequence.domain.Coord;
import com.tallerio.consequence.domain.levels.LevelDef;

public class BlackHole extends BallDef<BlackHole> {
    public BlackHole(Coord initialLocation) {
        this(initialLocation, LevelDef.HOLE_RADIUS);
    }

    public BlackHole(Coord initialLocation, float radius) {
        super(initialLocation);
        this.radius = radius;
    }
}
