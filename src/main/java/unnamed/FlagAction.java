package unnamed;

/**
 * Task that sets the top-app tracker's enabled flag, then checks the top app
 * when enabling or stops tracking when disabling.
 */
public final class FlagAction extends ApiCallbacks.ApiCallback {

    /** The new desired value of the flag. */
    public final boolean enabled;

    public FlagAction(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Writes the new flag value and, on the enable side, checks the top app;
     * on disable, stops tracking when it is active.
     */
    @Override
    public final void start() {
        final boolean v = this.enabled;
        // Writes the flag only when it changes, before acting on it.
        if (UsageStatsHelper.TopAppTracker.enabled != v) {
            UsageStatsHelper.TopAppTracker.enabled = v;
        }

        if (v) {
            UsageStatsHelper.TopAppTracker.checkTopApp();
            return;
        }
        // Disabling only stops tracking that is currently active; enabling always re-checks the
        // top app.
        if (UsageStatsHelper.TopAppTracker.active) {
            UsageStatsHelper.TopAppTracker.setTracking(false);
        }
    }
}
