/*
 * A VelocityBall definition that adds nothing beyond its superclass's behavior.
 */
package com.tallerio.consequence.domain.balls;

import com.tallerio.consequence.domain.Coord;

public class PresetBall extends VelocityBall<PresetBall> {
    public PresetBall(Coord location, float velocityFactor) {
        super(location, velocityFactor);
    }
}
