/*
 * A hole definition whose radius defaults to LevelDef.HOLE_RADIUS instead of the ball radius; the
 * second constructor sets any radius.
 */
package com.tallerio.consequence.domain.balls;

import com.tallerio.consequence.domain.Coord;
import com.tallerio.consequence.domain.levels.LevelDef;

public class WhiteHole extends BallDef<WhiteHole> {
    public WhiteHole(Coord initialLocation) {
        this(initialLocation, LevelDef.HOLE_RADIUS);
    }

    public WhiteHole(Coord initialLocation, float radius) {
        super(initialLocation);
        this.radius = radius;
    }
}
