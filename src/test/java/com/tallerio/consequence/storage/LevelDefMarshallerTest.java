/*
 * Round-trips a five-ball level through marshal and unmarshal and checks equality. It also reads
 * back the velocity factor and both delays through their typed getters.
 */
package com.tallerio.consequence.storage;

import static org.junit.Assert.assertEquals;

import com.tallerio.consequence.domain.Coord;
import com.tallerio.consequence.domain.balls.BallDef;
import com.tallerio.consequence.domain.balls.BlackHole;
import com.tallerio.consequence.domain.balls.InsideBall;
import com.tallerio.consequence.domain.balls.SourceBall;
import com.tallerio.consequence.domain.balls.TargetBall;
import com.tallerio.consequence.domain.balls.TimedWhiteBall;
import com.tallerio.consequence.domain.balls.time.Delayed;
import com.tallerio.consequence.domain.levels.LevelDef;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LevelDefMarshallerTest {

    @Test
    public void aLevelKeepsKindsPlacesVelocityFactorsAndDelaysThroughJson() throws Exception {
        // 1.25 is exact as a float, so a delta of 0 passes only if the factor survives the text
        // form without loss.
        SourceBall source = new SourceBall(new Coord(20, 50), 1.25f);
        // The two delayed balls get distinct delays, 10 and 40, so a swap between them would show.
        source.setTimeDelay(10);
        TimedWhiteBall timed = new TimedWhiteBall(new Coord(60, 40));
        timed.setTimeDelay(40);
        LevelDef level = new LevelDef(Arrays.<BallDef>asList(source, timed, new TargetBall(new Coord(140, 50)),
                new InsideBall(new Coord(80, 80)), new BlackHole(new Coord(100, 20))));

        LevelDef read = LevelDef.unmarshal(level.marshal());
        assertEquals(level, read);
        // Casting by index relies on unmarshal keeping the balls in the order they were written.
        List<BallDef> balls = read.getBalls();
        assertEquals(1.25f, ((SourceBall) balls.get(0)).getVelocityFactor(), 0f);
        assertEquals(10, ((Delayed) balls.get(0)).getTimeDelay());
        assertEquals(40, ((Delayed) balls.get(1)).getTimeDelay());
    }
}
