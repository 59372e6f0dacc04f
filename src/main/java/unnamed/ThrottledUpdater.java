/*
 * Base for watchers of the roaming state; its task re-checks roaming with an interval of 150 and
 * calls onValueChanged when the state changes.
 */
package unnamed;

public abstract class ThrottledUpdater {
    public final ThrottledUpdaterTask refresher;
    public volatile Boolean lastValue;

    public abstract void onValueChanged();

    public ThrottledUpdater() {
        refresher = new ThrottledUpdaterTask(150, this);
    }
}
