/*
 * Billing service action that starts a reconnect of the session, with the given service and
 * attempt number, whenever it is asked for its description. Every getDescription call has this
 * side effect before returning a fixed label.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.BillingServiceAction;
import com.google.android.gms.internal.play_billing.BillingServiceHandle;

public final class ReconnectIfNeededListener implements BillingServiceAction {
    public final BillingSession client;
    public final int attempt;

    public ReconnectIfNeededListener(BillingSession client, int i) {
        this.client = client;
        this.attempt = i;
    }

    @Override
    public final String getDescription(BillingServiceHandle service) {
        BillingSession client = this.client;
        client.reconnect(new ReconnectTask(client, service), this.attempt);
        return "reconnectIfNeeded";
    }
}
