/*
 * Adapts an Action to the platform back-invocation callback, so each system back event runs that
 * action's perform.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackInvokedCallbackWrapper implements OnBackInvokedCallback {
	public final Action callback;

	public BackInvokedCallbackWrapper(Action queueTask) {
		this.callback = queueTask;
	}

	public void onBackInvoked() {
		callback.perform();
	}
}
