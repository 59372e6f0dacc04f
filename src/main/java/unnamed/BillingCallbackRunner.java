/*
 * Delivers a billing result to the wrapper's listener as a Runnable. Anything the listener throws
 * is caught and not passed on; instead the tag "BillingClient" is handed to a play-billing
 * internal helper.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzc;

public final class BillingCallbackRunner implements Runnable {
	public final BillingClientWrapper owner;
	public final com.android.billingclient.api.BillingResult billingResult;

	public BillingCallbackRunner(BillingClientWrapper owner, com.android.billingclient.api.BillingResult billingResult) {
		this.owner = owner;
		this.billingResult = billingResult;
	}

	@Override
	public final void run() {
		BillingClientWrapper client = this.owner;
		com.android.billingclient.api.BillingResult result = this.billingResult;

		try {
			client.delegate.listener.notifyResult(result);
		} catch (Throwable ignored) {
			zzc.麜("BillingClient");
		}
	}
}
