/*
 * Describes a ball's kind and starting point, with a radius and per-kind rules that subclasses
 * override: whether the ball must end in or out, and which time listener a Ball built from it
 * gets. Definitions round-trip through JSON by simple class name within this package. fromJson
 * picks a constructor by whether velocityFactor is present, then lets the subclass read its extra
 * fields through updateFromJson.
 */
package com.tallerio.consequence.domain.balls;

import com.tallerio.consequence.domain.Coord;
import com.tallerio.consequence.domain.balls.time.EmptyTimeListener;
import com.tallerio.consequence.domain.balls.time.TimeListener;
import com.tallerio.consequence.domain.levels.LevelDef;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class BallDef<B extends BallDef> implements Cloneable {
    private Coord initialLocation;
    protected float radius = LevelDef.BALL_RADIUS;

    public BallDef(Coord initialLocation) {
        this.initialLocation = initialLocation;
    }

    public Coord getInitialLocation() {
        return initialLocation;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Decided by class name only: BlackHole and WhiteHole match, TimedBlackBall does not.
     */
    public boolean isHole() {
        return getClass().getName().endsWith("Hole");
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only the exact class and the initial location count; radius and subclass fields are
        // ignored, matching hashCode.
        if (o == null || getClass() != o.getClass()) return false;

        BallDef ballDef = (BallDef) o;

        return initialLocation != null ? initialLocation.equals(ballDef.initialLocation) : ballDef.initialLocation == null;

    }

    @Override
    public int hashCode() {
        return initialLocation != null ? initialLocation.hashCode() : 0;
    }

    public void setInitialLocation(Coord initialLocation) {
        this.initialLocation = initialLocation;
    }

    @Override
    public B clone() {
        try {
            // Shallow copy: the clone shares the same Coord until setInitialLocation replaces it.
            return (B) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError("Famous last words: This can't happen!!");
        }
    }

    public boolean mustBeIn() {
        return false;
    }

    public boolean mustBeOut() {
        return false;
    }

    public TimeListener createTimeListener() {
        return new EmptyTimeListener();
    }

    public JSONObject toJson() throws JSONException {
        // Radius is not written, so a definition read back gets its constructor's default radius;
        // initialLocation must be non-null.
        JSONObject result = new JSONObject();
        result.put("class", this.getClass().getSimpleName());
        result.put("x", initialLocation.x);
        result.put("y", initialLocation.y);
        return result;
    }

    public static BallDef fromJson(JSONObject jsonObject)
            throws JSONException, ClassNotFoundException, NoSuchMethodException,
            InvocationTargetException, IllegalAccessException, InstantiationException {
        float x = (float)jsonObject.getDouble("x");
        float y = (float)jsonObject.getDouble("y");
        // Example: the class "SourceBall" resolves to
        // com.tallerio.consequence.domain.balls.SourceBall. With velocityFactor present it is
        // built through the (Coord, float) constructor, so the named class must declare that
        // public constructor.
        String className = BallDef.class.getPackage().getName() + "." + jsonObject.getString("class");
        Class<?> clazz = Class.forName(className);
        Coord location = new Coord(x, y);
        BallDef def;
        if (jsonObject.isNull("velocityFactor")) {
            Constructor<?> constructor = clazz.getConstructor(Coord.class);
            def = (BallDef) constructor.newInstance(location);
        } else {
            Constructor<?> constructor = clazz.getConstructor(Coord.class, float.class);
            float velocityFactor = (float)jsonObject.getDouble("velocityFactor");
            def = (BallDef) constructor.newInstance(location, velocityFactor);
        }
        // Each def reads back its own extra fields, such as a timed ball's delay.
        def.updateFromJson(jsonObject);
        return def;
    }

    /**
     * Does nothing for kinds without extra fields; subclasses override it to read keys that their
     * toJson wrote.
     */
    protected void updateFromJson(JSONObject jsonObject) throws JSONException {

    }
}
