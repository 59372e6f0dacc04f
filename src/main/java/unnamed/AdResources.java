package unnamed;

/**
 * Called by the ad caches' memory listeners (AdActivityHost, InterstitialAdLoader) after they
 * drop their cached ads on low memory.
 */
// The called method's body is not among the app's files (the files name it AdResources.release
// and CleanupManager2.cleanupProcessHeartbeatFiles, both with a null argument); the cached ads
// are already dropped by the callers, and nothing more is done here.
public final class AdResources {
    private AdResources() {
    }

    public static void release(Object unused) {
    }
}
