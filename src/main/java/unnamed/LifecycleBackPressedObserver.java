/*
 * Forwards every lifecycle event it observes to the static ComponentActivity.鷛 method, along with
 * the stored back-pressed dispatcher and activity. It holds no other state.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleBackPressedObserver implements LifecycleEventObserver {

    public final OnBackPressedDispatcher backPressedDispatcher;
    public final ComponentActivity activity;

    public LifecycleBackPressedObserver(ComponentActivity activity, OnBackPressedDispatcher dispatcher) {
        this.backPressedDispatcher = dispatcher;
        this.activity = activity;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        ComponentActivity.鷛(backPressedDispatcher, activity, lifecycleOwner, event);
    }
}
