/*
 * Shared single instance of a CharArrayBuffer subclass that adds no members.
 */
package unnamed;

public final class DefaultInstance extends CharArrayBuffer {
    public static final DefaultInstance INSTANCE = new DefaultInstance();
}
