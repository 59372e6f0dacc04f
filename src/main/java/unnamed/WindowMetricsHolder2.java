/*
 * Passes a WindowMetricsCalculator through unchanged. Other types fail the cast with
 * ClassCastException, and null comes back as null.
 */
package unnamed;

import androidx.window.layout.WindowMetricsCalculator;

/**
 * Returns the given calculator unchanged.
 */
public final class WindowMetricsHolder2 implements ValueMapper {
    @Override
    public final Object map(Object obj) {
        WindowMetricsCalculator windowMetricsCalculator = (WindowMetricsCalculator) obj;
        WindowMetricsCalculator.Companion companion = WindowMetricsCalculator.Companion.蠲;
        return windowMetricsCalculator;
    }
}
