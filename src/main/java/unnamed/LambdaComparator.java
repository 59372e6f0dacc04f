/*
 * Adapts a CellTowerComparator into a standard Comparator by turning its returned Number into an
 * int.
 */
package unnamed;

import java.util.Comparator;

public final class LambdaComparator implements Comparator {
    public final CellTowerComparator delegate;
    public LambdaComparator(CellTowerComparator delegate) {
        this.delegate = delegate;
    }
    @Override
    public final int compare(Object o1, Object o2) {
        // The delegate's result must be a non-null Number, or this throws.
        return ((Number) delegate.invoke(o1, o2)).intValue();
    }
}
