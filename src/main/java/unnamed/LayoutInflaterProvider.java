/*
 * Produces a LayoutInflater for the dialog's context on each invoke; requireContext throws if the
 * dialog is detached.
 */
package unnamed;

import android.view.LayoutInflater;

public final class LayoutInflaterProvider implements Producer {
    public final ExcludeAppsDialog activity;

    public LayoutInflaterProvider(ExcludeAppsDialog activity) {
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        return LayoutInflater.from(activity.requireContext());
    }
}
