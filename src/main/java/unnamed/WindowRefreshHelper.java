package unnamed;

import android.app.Activity;

/**
 * Singleton over InterstitialAdManager. The lazy init uses the class lock, and the shared instance
 * field is cast back on return.
 */
public final class WindowRefreshHelper extends AdActivityHost {
	public static final class ActivityRunnable extends AdActivityHost.AdVisibilityTask {

		public ActivityRunnable(Activity activity) {
			super(activity);
		}
	}

	/** Shows the loaded ad over a window that was just told one is ready. */
	public final void register(Activity activity) {
		onActivityShown(activity);
	}

	/** Drops a closing window from the ad listeners. */
	public final void unregister(Activity activity) {
		if (activity instanceof AdVisibilityListener) {
			removeListener((AdVisibilityListener) activity);
		}
	}

	public static WindowRefreshHelper getInstance() {
		if (null == instance) {
			synchronized (WindowRefreshHelper.class) {
				if (null == instance) {
					instance = new WindowRefreshHelper();
				}
			}
		}
		return (WindowRefreshHelper)instance;
	}

	/*
	 * the first run after the flag is set is delayed
	 */
	public static void scheduleRefresh(final Activity activity) {
		final ActivityRunnable r = new ActivityRunnable(activity);
		final Activity a = r.wrContext.get();

		if (null != a) {
			long delay = 0;

			// Reading enabled also clears it, so only the next scheduled refresh gets the 800 ms
			// delay.
			if (AdActivityHost.AdVisibilityTask.enabled) {
				AdActivityHost.AdVisibilityTask.enabled = false;
				delay = 800;
			}
			((MainThreadPoster)a).PostDelayed(r, delay);
		}
	}
}
