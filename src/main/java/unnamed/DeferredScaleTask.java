/*
 * Pending task that moves an animated drawable to the frame matching a 0 to 1 progress, queuing a
 * fresh copy of itself on the drawable when no composition is loaded yet.
 */
package unnamed;

public final class DeferredScaleTask implements AnimDrawable.PendingTask {
    public final AnimDrawable drawable;
    public final float progress;

    public DeferredScaleTask(AnimDrawable animDrawable, float f) {
        this.drawable = animDrawable;
        this.progress = f;
    }

    @Override
    public final void run() {
        KeyframeContext composition = this.drawable.composition;
        if (composition == null) {
            // no composition yet: retry once it is set
            this.drawable.pendingTasks.add(new DeferredScaleTask(this.drawable, this.progress));
            return;
        }
        // Example: frames 10 to 50 at progress 0.5 give 30; the int cast drops any fractional
        // frame.
        this.drawable.setProgress((int) ClampUtils.lerp(composition.startFrame, composition.endFrame, this.progress));
    }
}
