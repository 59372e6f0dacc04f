/*
 * Start and stop notifications for a listener, with no arguments or result.
 */
package unnamed;

public interface LifecycleCallbacks {
    void onStart();

    void onStop();
}
