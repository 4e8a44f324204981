/*
 * Stand-in for the JBox2D 2.0 API (org.jbox2d.collision.AABB): the world's bounds.
 */
package jbox2d20.collision;

import jbox2d20.common.Vec2;

public class AABB {
    public Vec2 lowerBound = new Vec2();
    public Vec2 upperBound = new Vec2();
}
