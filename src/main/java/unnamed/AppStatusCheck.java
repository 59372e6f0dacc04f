/*
 * An abstract status check that ignores its argument and reports AppState.isEnabled(), and also
 * holds a static observer slot.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.BgSrvc.AutoRotateObserver;

public abstract class AppStatusCheck extends StatusCheck {
	public static AutoRotateObserver adGone;

	@Override
	public final Boolean check(final CoreApp paramT) {
		return AppState.isEnabled();
	}

}
