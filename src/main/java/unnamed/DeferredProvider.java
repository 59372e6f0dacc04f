/*
 * Produces one of two values on demand, chosen by kind: 0 yields the app's brightness level, and
 * any other kind yields the User Messaging Platform consent information.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.google.android.ump.UserMessagingPlatform;

public final class DeferredProvider implements Producer {
	public final int kind;

	public DeferredProvider(int kind) {
		this.kind = kind;
	}

	@Override
	public final Object invoke() {
		switch (kind) {
			case 0:
				return ScreenBrightnessHelper.getBrightnessLevel((CoreApp) AppHolder.app.getValue(), 0);
			default:
				return UserMessagingPlatform.getConsentInformation(BaseApp.AppAccess.getInstance());
		}
	}
}
