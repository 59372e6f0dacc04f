/*
 * A Function1 that casts its argument to WindowMetricsCalculator, which throws ClassCastException
 * for any other type, and returns it; reading Companion does not affect the result.
 */
package unnamed;

import androidx.window.layout.WindowMetricsCalculator;

/**
 * Returns the given calculator unchanged.
 */
public final class WindowMetricsHolder2 implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object obj) {
        WindowMetricsCalculator windowMetricsCalculator = (WindowMetricsCalculator) obj;
        WindowMetricsCalculator.Companion companion = WindowMetricsCalculator.Companion;
        return windowMetricsCalculator;
    }
}
