/*
 * Subclass of a Play Billing internal base class that keeps the billing service object it is given
 * in its wrapped field.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzav;
import com.google.android.gms.internal.play_billing.zzp;

public final class BillingApiWrapper extends zzav {
    public final zzp wrapped;

    public BillingApiWrapper(zzp billingService) {
        this.wrapped = billingService;
    }
}
