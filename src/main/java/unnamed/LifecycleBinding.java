package unnamed;

import android.content.ComponentCallbacks;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Keeps a subscriber on the bus while the owner's lifecycle is created: registered on create,
 * unregistered on destroy.
 */
public final class LifecycleBinding implements DefaultLifecycleObserver {
    public final BusRegistry bus;
    public final ComponentCallbacks subscriber;

    public LifecycleBinding(BusRegistry bus, ComponentCallbacks subscriber, LifecycleOwner owner) {
        this.bus = bus;
        this.subscriber = subscriber;
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        bus.register(subscriber);
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        bus.unregister(subscriber);
        owner.getLifecycle().removeObserver(this);
    }
}
