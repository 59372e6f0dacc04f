/*
 * Recreates every activity in the shared registry's openActivities whenever the system contrast
 * level changes, so their UI is rebuilt; the new contrast value itself is ignored.
 */
package unnamed;

import android.app.Activity;
import android.app.UiModeManager;

import java.util.Iterator;

public final class ContrastChangeRecreator implements UiModeManager.ContrastChangeListener {
    public final ActivityTracker.Registry activities;

    @Override
    public final void onContrastChanged(float f) {
        Iterator iterator = this.activities.openActivities.iterator();
        while (iterator.hasNext()) {
            ((Activity) iterator.next()).recreate();
        }
    }

    public ContrastChangeRecreator(ActivityTracker.Registry registry) {
        this.activities = registry;
    }
}
