/*
 * Checks that flipping (2, 0) about an angle of pi/4 gives (0, 2), within 1e-5.
 */
package com.tallerio.consequence.domain;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CoordTest {

    @Test
    public void flipMirrorsAVectorAboutTheGivenAngle() {
        Coord flipped = new Coord(2, 0).flip((float) (Math.PI / 4));
        assertEquals(0f, flipped.x, 1e-5f);
        assertEquals(2f, flipped.y, 1e-5f);
    }
}
