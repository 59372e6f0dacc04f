package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Observer whose only callback, onStop, stops the holder's work for good; the other lifecycle
 * callbacks keep DefaultLifecycleObserver's empty defaults.
 */
public final class LifecycleStopObserver implements DefaultLifecycleObserver {
    public final ImageBitmapHolder host;

    public LifecycleStopObserver(ImageBitmapHolder host){
        this.host = host;
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        // Drops the holder's queued work and cancels its scope, so nothing outlives the fragment.
        host.pause();
    }
}
