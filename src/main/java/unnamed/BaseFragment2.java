/*
 * Abstract base that adds nothing of its own to PendingSession.
 */
package unnamed;

public abstract class BaseFragment2 extends PendingSession {
}
