package unnamed;

import androidx.window.layout.WindowMetricsCalculator;

public final class WindowMetricsHolder {

    public static final int VALUE;

    static {
        // The static initializer loads WindowMetricsCalculator as a side effect; VALUE itself is
        // always 0.
        VALUE = 0;
        // Reading the companion makes sure WindowMetricsCalculator is initialized
        WindowMetricsCalculator.Companion companion = WindowMetricsCalculator.Companion;
    }
}
