/*
 * Lifecycle observer that releases its ImageBitmapHolder from the 鐱 callback. The other five
 * callbacks are empty, so no other event touches the holder.
 */
package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleStopObserver implements DefaultLifecycleObserver {
    public final ImageBitmapHolder host;

    public LifecycleStopObserver(ImageBitmapHolder host){
        this.host = host;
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
        // The host reference is final and stays set after release.
        host.release();
    }

    @Override
    public final void 飋(LifecycleOwner owner) {
    }

    @Override
    public final void 鰫(LifecycleOwner owner) {
    }
}
