/*
 * Stand-in for the JBox2D 2.0 API (org.jbox2d.dynamics.contacts.ContactPoint): the two shapes in touch.
 */
package jbox2d20.dynamics.contacts;

import jbox2d20.collision.Shape;

public class ContactPoint {
    public Shape shape1;
    public Shape shape2;

    public ContactPoint(Shape shape1, Shape shape2) {
        this.shape1 = shape1;
        this.shape2 = shape2;
    }
}
