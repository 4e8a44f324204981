/*
 * Stand-in for the JBox2D 2.0 API (org.jbox2d.common.Vec2), which no registry serves: only the
 * members that the game calls. The build relocates this package to org.jbox2d.
 */
package jbox2d20.common;

public class Vec2 {
    public float x;
    public float y;

    public Vec2() {
        this(0, 0);
    }

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vec2 sub(Vec2 other) {
        return new Vec2(x - other.x, y - other.y);
    }

    public Vec2 mul(float factor) {
        return new Vec2(x * factor, y * factor);
    }

    public Vec2 negate() {
        return new Vec2(-x, -y);
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    /** Scales this vector to length 1 in place; a zero vector stays as it is. */
    public float normalize() {
        float length = length();
        if (length > 0) {
            x /= length;
            y /= length;
        }
        return length;
    }
}
