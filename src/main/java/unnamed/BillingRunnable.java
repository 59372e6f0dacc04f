/*
 * Runs one billing request: it calls the session's executeRequest with code 3, a fixed billing
 * result and a timeout constant, then passes that same result object to the listener.
 */
package unnamed;

import com.lorsaza.gphone.playbilling.BillingListener;
import com.google.android.gms.internal.play_billing.zzie;

public final class BillingRunnable implements Runnable {
	public final BillingSession client;
	public final BillingListener listener;

	public BillingRunnable(BillingSession client, BillingListener listener) {
		this.client = client;
		this.listener = listener;
	}

	@Override
	public final void run() {
		com.android.billingclient.api.BillingResult result = com.android.billingclient.api.cuz.鐱;
		client.executeRequest(3, result, zzie.EXECUTE_ASYNC_TIMEOUT);
		listener.onResult(result);
	}
}
