/*
 * Cancels a future that has not finished yet, interrupting it if it is running, and then runs an
 * optional follow-up callback.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.internal.play_billing.zzc;

import java.util.concurrent.Future;

public final class CancelFutureRunnable implements Runnable {
    public final Future future;
    public final Runnable onCancel;

    public CancelFutureRunnable(Future future, Runnable runnable) {
        this.future = future;
        this.onCancel = runnable;
    }

    @Override
    public final void run() {
        Future future = this.future;
        // A future that is already done or cancelled is left alone, and the callback is skipped
        // too.
        if (!future.isDone() && !future.isCancelled()) {
            future.cancel(true);
            int i = zzc.zza;
            Log.isLoggable("BillingClient", 5);
            Runnable runnable = this.onCancel;
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
