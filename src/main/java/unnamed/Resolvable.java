/*
 * Exposes a ReadyResolvable target and whether it is ready.
 */
package unnamed;

public interface Resolvable{
    ReadyResolvable getTarget();

    boolean isReady();
}
