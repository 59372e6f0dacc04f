package unnamed;

import com.android.billingclient.api.BillingResult;

import androidx.core.util.Consumer;

import com.lorsaza.gphone.playbilling.BillingManager;

// Forwards each accepted value to the listener.
public final class PurchaseUpdateConsumer implements Consumer {

    /**
     * Receives every accepted value; the constructor does not keep the bills holder.
     */
    public final BillingManager.ResultCallback listener;

    public PurchaseUpdateConsumer(ObjectHolder bills, BillingManager.ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void accept(Object t) {
        // Throws ClassCastException if the value is not a billing result.
        listener.onResult((BillingResult) t);
    }
}
