/*
 * Runs one billing-service request as a Callable, returning either the service's own result or an
 * error Bundle in its place. The service reference is read once under the session's lock and then
 * called outside it. Any Exception thrown by the call is caught and turned into a Bundle tagged
 * LAUNCH_BILLING_FLOW_EXCEPTION, with a BillingLogs description under ADDITIONAL_LOG_DETAILS when
 * one is available.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.internal.play_billing.zzam;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzie;

import java.util.concurrent.Callable;

public final class BillingServiceCall implements Callable {
    public final Bundle extras;
    public final BillingSession owner;
    public final int apiVersion;
    public final String sku;
    public final String type;

    public BillingServiceCall(BillingSession billingSession, int apiVersion, String sku, String skuType, FlowParams billingFlowParams, Bundle extraParams) {
        this.owner = billingSession;
        this.apiVersion = apiVersion;
        this.sku = sku;
        this.type = skuType;
        this.extras = extraParams;
    }

    @Override
    public final Object call() {
        BillingSession billingSession = this.owner;
        int i = this.apiVersion;
        String str = this.sku;
        String str2 = this.type;
        Bundle bundle = this.extras;
        try {
            zzam service;
            // The reference is copied inside the lock so the remote call itself runs without
            // holding billingSession.lock.
            synchronized (billingSession.lock) {
                service = billingSession.service;
            }
            // A session whose service is null yields an error bundle tagged SERVICE_RESET_TO_NULL,
            // not an exception.
            if (service == null) {
                return zzc.屭(com.android.billingclient.api.cuz.this_, zzie.SERVICE_RESET_TO_NULL);
            }
            return service.譺(i, billingSession.context.getPackageName(), str, str2, bundle);
        } catch (Exception e) {
            // A DeadObjectException and any other exception get different response constants but
            // the same LAUNCH_BILLING_FLOW_EXCEPTION tag.
            if (e instanceof DeadObjectException) {
                com.android.billingclient.api.BillingResult response = com.android.billingclient.api.cuz.this_;
                String describeException = BillingLogs.describeException(e);
                BaseBundle errorBundle = zzc.屭(response, zzie.LAUNCH_BILLING_FLOW_EXCEPTION);
                // The details entry is added only when describeException returns non-null.
                if (describeException != null) {
                    errorBundle.putString("ADDITIONAL_LOG_DETAILS", describeException);
                }
                return errorBundle;
            }
            com.android.billingclient.api.BillingResult response2 = com.android.billingclient.api.cuz.釂;
            String describeException2 = BillingLogs.describeException(e);
            BaseBundle errorBundle2 = zzc.屭(response2, zzie.LAUNCH_BILLING_FLOW_EXCEPTION);
            if (describeException2 != null) {
                errorBundle2.putString("ADDITIONAL_LOG_DETAILS", describeException2);
            }
            return errorBundle2;
        }
    }
}
