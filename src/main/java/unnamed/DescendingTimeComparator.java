/*
 * Orders PurchaseWrapper items newest purchase time first. Equal times fall back to ascending
 * order of their purchase data strings.
 */
package unnamed;

import java.util.Comparator;

public final class DescendingTimeComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        PurchaseWrapper p1 = (PurchaseWrapper) o1;
        PurchaseWrapper p2 = (PurchaseWrapper) o2;
        long diff = p1.purchase.getPurchaseTime() - p2.purchase.getPurchaseTime();
        // Later time sorts first: times 2000 and 1000 give diff 1000, so -1 is returned.
        if (diff > 0L) {
            return -1;
        }
        if (diff < 0L) {
            return 1;
        }
        return p1.getPurchaseDataOrNil().compareTo(p2.getPurchaseDataOrNil());
    }
}
