/*
 * Stand-in for the JBox2D 2.0 API (org.jbox2d.dynamics.contacts.ContactResult); the game ignores it.
 */
package jbox2d20.dynamics.contacts;

public class ContactResult {
}
