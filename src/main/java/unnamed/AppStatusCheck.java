package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.AutoRotateObserver;

/**
 * The status comes only from the licence state (Features.licenseActive). The CoreApp argument is
 * ignored.
 */
public abstract class AppStatusCheck extends StatusCheck<CoreApp> {
	public static AutoRotateObserver adGone;

	@Override
	public final Boolean check(final CoreApp paramT) {
		return Features.instance.licenseActive.get();
	}

}
