/*
 * When run, logs an error with code 9 and the async-timeout reason, then hands the same result and
 * a zzbt value to the listener. Because logging comes first, the record exists before the listener
 * reacts.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzbt;
import com.google.android.gms.internal.play_billing.zzie;

public final class TimeoutRunnable
    implements Runnable
{
    public final PurchaseResultListener callback;
    public final BillingSession logger;

    public TimeoutRunnable(BillingSession billingSession, PurchaseResultListener listener)
    {
        logger = billingSession;
        callback = listener;
    }

    @Override
    public final void run()
    {
        com.android.billingclient.api.rb result = com.android.billingclient.api.cuz.鐱;
        logger.logError(9, result, zzie.EXECUTE_ASYNC_TIMEOUT);
        zzbt zzbt = com.google.android.gms.internal.play_billing.zzbt.鱎();
        callback.onPurchasesUpdated(result, zzbt);
    }
}
