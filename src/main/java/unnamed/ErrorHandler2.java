/*
 * Extends ValueReceiver with access to a parent Callback and a hook that receives a child's
 * Throwable and returns a boolean.
 */
package unnamed;

public interface ErrorHandler2 extends ValueReceiver {
    Callback getParent();

    boolean onChildError(final Throwable th);
}
