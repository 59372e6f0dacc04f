package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.AutoRotateObserver;

/**
 * The status comes only from AppState.isEnabled. The CoreApp argument is ignored.
 */
public abstract class AppStatusCheck extends StatusCheck<CoreApp> {
	public static AutoRotateObserver adGone;

	@Override
	public final Boolean check(final CoreApp paramT) {
		return AppState.isEnabled();
	}

}
