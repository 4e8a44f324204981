/*
 * Stand-in for the JBox2D 2.0 API (org.jbox2d.dynamics.Body), handing the physics on to the
 * JBox2D library's body. A body is static until setMassFromShapes makes it dynamic.
 */
package jbox2d20.dynamics;

import jbox2d20.collision.CircleDef;
import jbox2d20.collision.Shape;
import jbox2d20.common.Vec2;

public class Body {
    final org.jbox2d.dynamics.Body body;
    private final World world;
    private Object userData;

    Body(World world, org.jbox2d.dynamics.Body body) {
        this.world = world;
        this.body = body;
    }

    public Shape createShape(CircleDef circleDef) {
        org.jbox2d.collision.shapes.CircleShape circle = new org.jbox2d.collision.shapes.CircleShape();
        circle.m_radius = circleDef.radius;
        org.jbox2d.dynamics.FixtureDef fixtureDef = new org.jbox2d.dynamics.FixtureDef();
        fixtureDef.shape = circle;
        fixtureDef.density = circleDef.density;
        fixtureDef.restitution = circleDef.restitution;
        fixtureDef.friction = circleDef.friction;
        fixtureDef.isSensor = circleDef.isSensor;
        Shape shape = new Shape(this);
        fixtureDef.userData = shape;
        body.createFixture(fixtureDef);
        return shape;
    }

    /**
     * JBox2D 2.0 computes mass from the shapes here, but this stub only switches the library body
     * to dynamic.
     */
    public void setMassFromShapes() {
        body.setType(org.jbox2d.dynamics.BodyType.DYNAMIC);
    }

    public Vec2 getPosition() {
        return new Vec2(body.getPosition().x, body.getPosition().y);
    }

    public Vec2 getLinearVelocity() {
        return new Vec2(body.getLinearVelocity().x, body.getLinearVelocity().y);
    }

    public void setLinearVelocity(Vec2 velocity) {
        body.setLinearVelocity(new org.jbox2d.common.Vec2(velocity.x, velocity.y));
    }

    public void applyForce(Vec2 force, Vec2 point) {
        body.applyForce(new org.jbox2d.common.Vec2(force.x, force.y), new org.jbox2d.common.Vec2(point.x, point.y));
    }

    public void wakeUp() {
        body.setAwake(true);
    }

    public World getWorld() {
        return world;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
