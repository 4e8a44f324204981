/*
 * Holds a level as a list of ball definitions, compares levels by that list, and hands JSON
 * conversion in both directions to LevelDefMarshaller. It also fixes the playfield size in level
 * units and the ball and hole radii that view code multiplies by a pixel scale.
 */
package com.tallerio.consequence.domain.levels;

import com.tallerio.consequence.domain.balls.BallDef;
import com.tallerio.consequence.domain.balls.SourceBall;
import com.tallerio.consequence.domain.balls.TargetBall;
import com.tallerio.consequence.storage.LevelDefMarshaller;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class LevelDef {

    private List<BallDef> balls;

    /**
     * Keeps the given list itself, so later changes by the caller show up in this level.
     */
    public LevelDef(List<BallDef> balls) {
        this.balls = balls;
    }

    public LevelDef() {
        this(new ArrayList<BallDef>());
    }

    /**
     * Returns the live list; LevelDefMarshaller.unmarshal fills a new level by adding to it.
     */
    public List<BallDef> getBalls() {
        return balls;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LevelDef levelDef = (LevelDef) o;

        if (balls != null ? !balls.equals(levelDef.balls) : levelDef.balls != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return balls != null ? balls.hashCode() : 0;
    }

    public String marshal() throws JSONException {
        return new LevelDefMarshaller().marshal(this);
    }


    public static LevelDef unmarshal(String levelDef) throws ClassNotFoundException, InvocationTargetException, NoSuchMethodException, JSONException, IllegalAccessException, InstantiationException {
        return new LevelDefMarshaller().unmarshal(levelDef);
    }

    /**
     * A level is playable only with at least one SourceBall and one TargetBall; a null or empty
     * list gives false.
     */
    public boolean isValid() {
        boolean hasBlueBall = false;
        boolean hasRedBall = false;
        if (balls != null) {
            for (BallDef ball : balls) {
                if (ball instanceof SourceBall) {
                    hasBlueBall = true;
                }
                if (ball instanceof TargetBall) {
                    hasRedBall = true;
                }
            }
        }
        return hasBlueBall && hasRedBall;
    }

    /**
     * Playfield size in level units; WIDTH / HEIGHT matches ASPECT_RATIO, and GameView divides its
     * pixel width by WIDTH to get its scale.
     */
    public static final float WIDTH = 166.6f;
    public static final float HEIGHT = 100f;
    public static final float ASPECT_RATIO = 1.666f;
    public static final float BALL_RADIUS = 8f;
    public static final float HOLE_RADIUS = 25f;
}
