/*
 * Stand-in for the JBox2D 2.0 API (org.jbox2d.dynamics.BodyDef).
 */
package jbox2d20.dynamics;

import jbox2d20.common.Vec2;

public class BodyDef {
    public Vec2 position = new Vec2();
    public float linearDamping;
}
