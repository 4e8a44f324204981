/*
 * Stand-in for the JBox2D 2.0 API (org.jbox2d.collision.Shape): a body's shape, as contacts name it.
 */
package jbox2d20.collision;

import jbox2d20.dynamics.Body;

public class Shape {
    private final Body body;

    public Shape(Body body) {
        this.body = body;
    }

    public Body getBody() {
        return body;
    }
}
