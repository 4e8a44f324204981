/*
 * Stand-in for the JBox2D 2.0 API (org.jbox2d.dynamics.World), handing the physics on to the
 * JBox2D library. It adds what 2.0 did and the library does not: the world's bounds with their
 * boundary listener, and contacts told as add when they start and persist on each later step.
 */
package jbox2d20.dynamics;

import jbox2d20.collision.AABB;
import jbox2d20.collision.Shape;
import jbox2d20.common.Vec2;
import jbox2d20.dynamics.contacts.ContactPoint;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jbox2d.collision.Manifold;
import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.dynamics.contacts.Contact;

public class World {
    private final org.jbox2d.dynamics.World world;
    private final AABB bounds;
    private final Set<Contact> touching = new LinkedHashSet<Contact>();
    private BoundaryListener boundaryListener;
    private ContactListener contactListener;

    public World(AABB worldAABB, Vec2 gravity, boolean doSleep) {
        bounds = worldAABB;
        world = new org.jbox2d.dynamics.World(new org.jbox2d.common.Vec2(gravity.x, gravity.y));
        world.setAllowSleep(doSleep);
        // Unlike JBox2D 2.0, result is never called, and each ContactPoint names only the two
        // shapes, with no position, normal or separation.
        world.setContactListener(new org.jbox2d.callbacks.ContactListener() {
            public void beginContact(Contact contact) {
                touching.add(contact);
                if (contactListener != null) {
                    contactListener.add(point(contact));
                }
            }

            public void endContact(Contact contact) {
                if (touching.remove(contact) && contactListener != null) {
                    contactListener.remove(point(contact));
                }
            }

            public void preSolve(Contact contact, Manifold oldManifold) {
            }

            public void postSolve(Contact contact, ContactImpulse impulse) {
            }
        });
    }

    private static ContactPoint point(Contact contact) {
        return new ContactPoint((Shape) contact.getFixtureA().getUserData(),
                (Shape) contact.getFixtureB().getUserData());
    }

    public void setBoundaryListener(BoundaryListener boundaryListener) {
        this.boundaryListener = boundaryListener;
    }

    public void setContactListener(ContactListener contactListener) {
        this.contactListener = contactListener;
    }

    public Body createBody(BodyDef bodyDef) {
        org.jbox2d.dynamics.BodyDef def = new org.jbox2d.dynamics.BodyDef();
        def.type = org.jbox2d.dynamics.BodyType.STATIC;
        def.position.set(bodyDef.position.x, bodyDef.position.y);
        def.linearDamping = bodyDef.linearDamping;
        org.jbox2d.dynamics.Body body = world.createBody(def);
        Body result = new Body(this, body);
        body.setUserData(result);
        return result;
    }

    public void destroyBody(Body body) {
        world.destroyBody(body.body);
    }

    /**
     * A contact that begins during this step is told only as add. Persist goes only to contacts
     * that touched before the step and still touch after it, once for each contact.
     */
    public void step(float timeStep, int iterations) {
        List<Contact> before = new ArrayList<Contact>(touching);
        world.step(timeStep, iterations, iterations);
        for (Contact contact : before) {
            if (touching.contains(contact) && contactListener != null) {
                contactListener.persist(point(contact));
            }
        }
        List<Body> outside = new ArrayList<Body>();
        for (org.jbox2d.dynamics.Body body = world.getBodyList(); body != null; body = body.getNext()) {
            if (body.isActive() && isOutside(body)) {
                outside.add((Body) body.getUserData());
            }
        }
        for (Body body : outside) {
            // Taken out of the simulation, so it moves no more and is told once.
            body.body.setActive(false);
            if (boundaryListener != null) {
                boundaryListener.violation(body);
            }
        }
    }

    private boolean isOutside(org.jbox2d.dynamics.Body body) {
        // Only the first fixture's radius counts, so a body with no fixture is out as soon as its
        // centre passes a bound.
        float radius = body.getFixtureList() == null ? 0 : body.getFixtureList().getShape().m_radius;
        org.jbox2d.common.Vec2 position = body.getPosition();
        return position.x + radius < bounds.lowerBound.x || position.x - radius > bounds.upperBound.x
                || position.y + radius < bounds.lowerBound.y || position.y - radius > bounds.upperBound.y;
    }
}
