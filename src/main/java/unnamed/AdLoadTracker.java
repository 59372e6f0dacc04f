package unnamed;

/**
 * Runs ad loads on the main thread, where the ad SDK expects its loaders to be built and started.
 */
public final class AdLoadTracker {
    private AdLoadTracker() {
    }

    public static void loadAd(Runnable task) {
        BooleanFlag.DISABLED.post(task);
    }
}
