/*
 * Ties a MenuProvider's registration in a MenuHostHelper to a lifecycle that this observer must be
 * added to.
 */
package unnamed;

import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

// removes the menu provider once its lifecycle is destroyed
public final class MenuLifecycleObserver implements LifecycleEventObserver {
    public final MenuHostHelper menuHost;
    public final MenuProvider menuProvider;

    public MenuLifecycleObserver(MenuHostHelper menuHost, MenuProvider menuProvider) {
        super();
        this.menuHost = menuHost;
        this.menuProvider = menuProvider;
    }

    @Override
    public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        var helper = menuHost;
        // All other events, including ON_STOP, leave the provider in place; only ON_DESTROY
        // removes it.
        if (event == Lifecycle.Event.ON_DESTROY) {
            helper.removeMenuProvider(menuProvider);
        }
    }
}
