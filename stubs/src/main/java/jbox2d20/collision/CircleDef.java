/*
 * Stand-in for the JBox2D 2.0 API (org.jbox2d.collision.CircleDef): a circle shape's settings.
 */
package jbox2d20.collision;

public class CircleDef {
    public float radius;
    public float density;
    public float restitution;
    public float friction;
    /** A sensor reports contacts but does not collide. */
    public boolean isSensor;
}
