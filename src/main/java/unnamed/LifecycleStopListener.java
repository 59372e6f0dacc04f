package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Forwards one lifecycle callback to the holder. All other callbacks are empty.
 */
public final class LifecycleStopListener implements DefaultLifecycleObserver {
    public final ImageBitmapHolder listener;

    public LifecycleStopListener(ImageBitmapHolder imageBitmapHolder) {
        this.listener = imageBitmapHolder;
    }

    /**
     * This is the only callback that acts: it stops the holder for good (pause).
     */
    @Override
    public final void onStop(LifecycleOwner owner) {
        this.listener.pause();
    }
}
