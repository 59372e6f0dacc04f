/*
 * Asks the billing service held by a BillingSession for a bundle built from the app's package
 * name, the SKU and the type, and runs as a Callable so it can be handed to an executor. Every
 * path returns a bundle: either the service's reply, or a bundle from zzc.屭 carrying a result and
 * a reason when the service is null or the call throws.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.DeadObjectException;

import com.google.android.gms.internal.play_billing.zzam;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzie;

import java.util.concurrent.Callable;

public final class BuyIntentCall implements Callable {
    public final BillingSession session;
    public final String sku;
    public final String type;

    public BuyIntentCall(BillingSession billingSession, String sku, String type) {
        this.session = billingSession;
        this.sku = sku;
        this.type = type;
    }

    @Override
    public final Object call() {
        BillingSession billingSession = this.session;
        String str = this.sku;
        String str2 = this.type;
        try {
            zzam service;
            // The service reference is read under the session lock so this thread sees the value
            // last stored under that lock, but the remote call itself runs outside the lock.
            synchronized (billingSession.lock) {
                service = billingSession.service;
            }
            if (service == null) {
                return zzc.屭(com.android.billingclient.api.cuz.this_, zzie.SERVICE_RESET_TO_NULL);
            }
            return service.囓(billingSession.context.getPackageName(), str, str2);
        } catch (DeadObjectException e) {
            com.android.billingclient.api.BillingResult result = com.android.billingclient.api.cuz.this_;
            String details = BillingLogs.describeException(e);
            BaseBundle bundle = zzc.屭(result, zzie.LAUNCH_BILLING_FLOW_EXCEPTION);
            // The exception description is added under ADDITIONAL_LOG_DETAILS only when
            // describeException returns text.
            if (details != null) {
                bundle.putString("ADDITIONAL_LOG_DETAILS", details);
            }
            return bundle;
        } catch (Exception e) {
            com.android.billingclient.api.BillingResult result2 = com.android.billingclient.api.cuz.釂;
            String details2 = BillingLogs.describeException(e);
            BaseBundle bundle2 = zzc.屭(result2, zzie.LAUNCH_BILLING_FLOW_EXCEPTION);
            if (details2 != null) {
                bundle2.putString("ADDITIONAL_LOG_DETAILS", details2);
            }
            return bundle2;
        }
    }
}
