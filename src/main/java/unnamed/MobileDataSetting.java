/*
 * Watches the global mobile-data setting and turns changes into connection broadcasts.
 * registerObserver resolves the setting key once while initialized is false. It then registers the
 * worker's observer on three URIs: the key with "0" appended, with "1" appended, and the plain
 * key. On each change the observer reads the current state, skips a repeat of the last seen state,
 * sends an On or Off action through ConnRecv and then runs a connectivity check.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.ConnRecv;

import java.lang.reflect.Field;

public final class MobileDataSetting {
	public static String MOBILE_DATA_KEY;
	public static boolean initialized;

	public static void registerObserver(CoreAppWorker worker) {
		if (!initialized) {
			try {
				// Reads Settings.Global.MOBILE_DATA by reflection. If the field is absent or
				// cannot be read, the key stays null and the fallback below applies.
				Field mobileDataField = Settings.Global.class.getField("MOBILE_DATA");
				mobileDataField.setAccessible(true);
				MOBILE_DATA_KEY = (String) mobileDataField.get(null);
			} catch (Exception ignored) {
			}
			if (TextUtils.isEmpty(MOBILE_DATA_KEY)) {
				MOBILE_DATA_KEY = "mobile_data";
			}
			// Set even when reflection failed, so the lookup is not retried.
			initialized = true;
		}
		ContentChangeObserver mobileDataListener = worker.observer;
		Context context = worker.context;
		// Clearing the last state means the first change after registration is always broadcast.
		worker.lastState = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			// With the key "mobile_data", the observed names are "mobile_data0", "mobile_data1"
			// and "mobile_data".
			resolver.registerContentObserver(Settings.Global.getUriFor(MOBILE_DATA_KEY + "0"), false,
					mobileDataListener);
			resolver.registerContentObserver(Settings.Global.getUriFor(MOBILE_DATA_KEY + "1"), false,
					mobileDataListener);
			resolver.registerContentObserver(Settings.Global.getUriFor(MOBILE_DATA_KEY), false, mobileDataListener);
		} catch (Exception e) {
			// A registration failure is reported and not rethrown, so the caller continues without
			// the observer.
			BaseApp.AppAccess.reportException("failed to register mobile data listener", e);
		}
	}

	public abstract static class MobileDataListener {
		/**
		 * Null until the first change is seen, then the last mobile-data state that was broadcast.
		 */
		public Boolean lastState;
		public final ContentChangeObserver observer = new ContentChangeObserver() {
			@Override
			public final void onChange(boolean selfChange, Uri uri) {
				final boolean mobileDataEnabled = MobileDataSwitchAction.getMobileDataEnabled();
				MobileDataListener listener = MobileDataListener.this;
				// only react when the setting actually changed
				if ((null != listener.lastState) && (listener.lastState == mobileDataEnabled)) {
					return;
				}
				listener.lastState = mobileDataEnabled;
				Context context = listener.context;
				ConnRecv.sendActionWithSsid(context,
						(MobileDataSwitchAction.getMobileDataEnabled() ? "com.lorsaza.gphone.ap.conn.MobileDataOptOn"
								: "com.lorsaza.gphone.ap.conn.MobileDataOptOff"), null, false);
				ConnRecv.handleConnectivity(context, null);
			}
		};
		public final Context context;

		public MobileDataListener(CoreApp app) {
			// Only the application context is kept, and it outlives any single activity.
			context = app.getApplicationContext();
		}
	}
}
