/*
 * Adapts a Runnable to Choreographer.FrameCallback. Every frame callback runs the runnable and
 * ignores the frame time.
 */
package unnamed;

import android.view.Choreographer;

import androidx.annotation.NonNull;

public final class FrameCallbackAdapter implements Choreographer.FrameCallback {

    @NonNull
    public final Runnable runnable;

    public FrameCallbackAdapter(@NonNull Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        runnable.run();
    }
}
