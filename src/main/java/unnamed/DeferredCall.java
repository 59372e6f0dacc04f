/*
 * Runnable queued by DrawableHost that calls the host animator's setFrame with two stored frame
 * numbers, deferring itself again while the host has no keyframe context.
 */
package unnamed;

public final class DeferredCall implements DrawableHost.PendingRun {
    public final DrawableHost owner;
    public final int first;
    public final int second;

    public DeferredCall(DrawableHost owner, int first, int second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        DrawableHost host = this.owner;
        if (host.keyframeContext == null) {
            // not ready yet, run again once the host has its content
            host.pendingRuns.add(new DeferredCall(host, first, second));
        } else {
            // The end frame gets 0.99 added; for example, first 0 and second 30 pass 0 and 30.99.
            host.animator.setFrame(first, second + 0.99f);
        }
    }
}
