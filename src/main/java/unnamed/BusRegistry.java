/*
 * Process-wide singleton subclass of greenrobot EventBus whose register and unregister first check
 * isRegistered, so repeated calls do nothing, and report or log any exception from the base class
 * instead of throwing it to the caller.
 */
package unnamed;

import android.content.ComponentCallbacks;

import androidx.lifecycle.LifecycleOwner;

import de.greenrobot.event.EventBus;

public final class BusRegistry extends EventBus {
    public static final BusRegistry INSTANCE = new BusRegistry();

    /**
     * The owner must also implement ComponentCallbacks or the cast throws ClassCastException; the
     * binding is always made against INSTANCE.
     */
    public static void registerLifecycle(LifecycleOwner owner) {
        BusRegistry bus = INSTANCE;
        new LifecycleBinding(bus, (ComponentCallbacks) owner, owner);
    }

    @Override
    public void unregister(final Object subscriber) {
        if (!this.isRegistered(subscriber)) return;

        try {
            super.unregister(subscriber);
        } catch (Throwable e) {
            BaseApp.AppAccess.reportException("unregister event bus", e);
        }
    }

    public void register(final Object subscriber) {
        if (!this.isRegistered(subscriber)) {
            try {
                if (!this.isRegistered(subscriber)) {
                    try {
                        // Registers with priority 0, the same ordering the base class uses when no
                        // priority is given.
                        super.register(subscriber, 0);
                    } catch (Throwable e) {
                        Logger2.logError(BaseApp.AppAccess.getInstance(), "blEventBus.register", e, false);
                    }
                }
            } catch (Throwable e) {
                BaseApp.AppAccess.reportException("register event bus", e);
            }
        }
    }
}
