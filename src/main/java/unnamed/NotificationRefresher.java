/*
 * When started, reposts the last-activated-profile notification and refreshes the quick-buttons
 * notification. Each step is gated by its own default shared preference: the first defaults to on,
 * the second to off.
 */
package unnamed;

import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class NotificationRefresher extends ApiCallbacks.ApiCallback {
	
	@Override
	public void start() {
		final CoreApp app = CoreApp.InstanceHolder.getInstance();
		
		if (PreferenceManager.getDefaultSharedPreferences(app).getBoolean(
				"noty_last_activated_profile_enable", true)) {
			ProfileManager.postLastActivatedNotification(app);
		}
		
		if (PreferenceManager.getDefaultSharedPreferences(app).getBoolean(
				"noty_quick_btn_enable", false)) {
			final QuickButtonsNotification quickBtn = QuickButtonsNotification.Holder.INSTANCE;
			// Only when the quick-buttons notification is active: hide notification 205, then
			// schedule its refresher.
			if (quickBtn.active) {
				NotificationHelper.hideNoty(205);
				quickBtn.refresher.schedule();
			}
		}
	}
}
