/*
 * Task run against the main window. On a window that was not re-created, with app_use_count still
 * zero and analytics enabled, it reads the installer package name and initializes analytics.
 * Afterwards it always moves the window to its current step.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.main.MainWnd;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

public final class FirstRunCheck extends ActivityTask {
	public final MainWnd wnd;

	public FirstRunCheck(final Activity mainWnd, final MainWnd wnd) {
		super(mainWnd);
		this.wnd = wnd;
	}

	@Override
	public void runOnActivity(final Activity activity) {
		try {
			final MainWnd wnd = (MainWnd) activity;
			if (!wnd.IsReCreated()) {
				final Boolean access = PrefWnd.rootAccessCache;
				final SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(wnd);
				final int useCount = sharedPreferences.getInt("app_use_count",
						0);
				// app_use_count defaults to 0 when absent, so a missing key counts as first use.
				if (0 == useCount) {
					if (Analytics.isEnabled()) {
						final String installer = PackageHelper
								.getPackageManager(wnd).getInstallerPackageName(
										wnd.getPackageName());
						TextUtils.isEmpty(installer);
						Analytics.initialize(wnd);
					}
				}
			}
		} catch (Throwable ignore) {
		}
		// Any error in the checks above is swallowed, so this step change still runs. It uses the
		// wnd field, not the activity argument.
		wnd.goToStep(wnd.mStep);
	}
}
