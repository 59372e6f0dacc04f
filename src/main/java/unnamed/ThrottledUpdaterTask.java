/*
 * Delayed task that reads the current roaming state on each tick and passes changes to its
 * ThrottledUpdater.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class ThrottledUpdaterTask extends WeakDelayedTask {

    public ThrottledUpdaterTask(long interval, Object context) {
        super(interval, context);
    }

    @Override
    public final void onTick(Object context) {
        ThrottledUpdater updater = (ThrottledUpdater) context;
        boolean newValue = TetheringHelper.isRoaming(CoreApp.InstanceHolder.getInstance());
        // A null lastValue means there has been no reading yet, so the first tick always stores
        // the value and notifies. Later ticks notify only when roaming flips.
        if (updater.lastValue != null && Boolean.valueOf(newValue).equals(updater.lastValue)) {
            return;
        }
        updater.lastValue = newValue;
        updater.onValueChanged();
    }
}
