package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Ties a ContrastPreferenceBinder to the settings window's lifecycle: when the window is destroyed,
 * the binder's shared-preference listener is unregistered if it was registered.
 */
public final class BinderLifecycleObserver implements DefaultLifecycleObserver {
    public final ContrastPreferences.ContrastPreferenceBinder binder;

    public BinderLifecycleObserver(ContrastPreferences.ContrastPreferenceBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        ContrastPreferences.ContrastPreferenceBinder binder = this.binder;
        // listening is only set after registering on a non-null sharedPreferences.
        if (binder.listening) {
            binder.sharedPreferences.unregisterOnSharedPreferenceChangeListener(binder.changeListener);
            binder.listening = false;
        }
    }
}
