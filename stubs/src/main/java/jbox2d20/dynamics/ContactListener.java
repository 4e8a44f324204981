/*
 * Stand-in for the JBox2D 2.0 API (org.jbox2d.dynamics.ContactListener).
 */
package jbox2d20.dynamics;

import jbox2d20.dynamics.contacts.ContactPoint;
import jbox2d20.dynamics.contacts.ContactResult;

public interface ContactListener {
    /** Two shapes start touching. */
    void add(ContactPoint point);

    /** Two shapes still touch, on every later step. */
    void persist(ContactPoint point);

    void remove(ContactPoint point);

    void result(ContactResult point);
}
