/*
 * Interface constants set when the interface initializes: VALUE is 0, and billingReady is true
 * after one call to zzbw.蠲.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzbw;

public interface StartupFlags {
    int VALUE = defaultValue();

    static int defaultValue() {
        return 0;
    }

    boolean billingReady = checkBilling();

    static boolean checkBilling() {
        zzbw.蠲();
        return true;
    }
}
