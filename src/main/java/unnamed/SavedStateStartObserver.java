/*
 * Lifecycle observer that sets the registry's 釂 field to true on ON_START and back to false on
 * ON_STOP; every other event leaves it unchanged. Attaching it to a lifecycle therefore keeps that
 * field matching whether the owner is between a start and the next stop.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.internal.SavedStateRegistryImpl;

public final class SavedStateStartObserver implements LifecycleEventObserver {
    public final SavedStateRegistryImpl registry;

    public SavedStateStartObserver(SavedStateRegistryImpl registry) {
        this.registry = registry;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        final int staticState = SavedStateRegistryImpl.麜;
        var startEvent = Lifecycle.Event.ON_START;
        var impl = this.registry;
        if (event == startEvent) {
            impl.釂 = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            impl.釂 = false;
        }
    }
}
