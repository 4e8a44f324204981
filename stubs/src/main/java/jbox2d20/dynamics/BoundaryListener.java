/*
 * Stand-in for the JBox2D 2.0 API (org.jbox2d.dynamics.BoundaryListener).
 */
package jbox2d20.dynamics;

public interface BoundaryListener {
    /** Told once when the body has wholly left the world's bounds; it moves no more. */
    void violation(Body body);
}
