/*
 * Lifecycle observer whose only acting callback is 鐱, which calls stop() on the held
 * ImageBitmapHolder; the other five callbacks do nothing.
 */
package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleStopListener implements DefaultLifecycleObserver {
    public final ImageBitmapHolder listener;


    public LifecycleStopListener(ImageBitmapHolder imageBitmapHolder) {
        this.listener = imageBitmapHolder;
    }


    @Override
    public final void 曫(LifecycleOwner owner) {
    }

    @Override
    public final void 羻() {
    }

    @Override
    public final void 蠲(LifecycleOwner owner) {
    }

    @Override
    public final void 鐱(LifecycleOwner owner) {
        // The holder is stopped each time the owner fires this callback, with no check of which
        // owner it is.
        this.listener.stop();
    }

    @Override
    public final void 飋(LifecycleOwner owner) {
    }

    @Override
    public final void 鰫(LifecycleOwner owner) {
    }
}
