/*
 * Orders PurchaseWrapper items newest purchase time first, breaking ties by comparing their
 * getPurchaseDataOrNil values in ascending order. Any other element type fails with a
 * ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class TimestampComparator implements Comparator {
    @Override
    public int compare(final Object val0, final Object val1) {
        final PurchaseWrapper wrapper0 = (PurchaseWrapper) val0;
        final PurchaseWrapper wrapper1 = (PurchaseWrapper) val1;
        final long ms0 = wrapper0.purchase.getPurchaseTime();
        final long ms1 = wrapper1.purchase.getPurchaseTime();
        final long diff = ms0 - ms1;
        if (diff > 0L) return -1;
        if (diff < 0L) return 1;
        return wrapper0.getPurchaseDataOrNil().compareTo(wrapper1.getPurchaseDataOrNil());
    }
}
