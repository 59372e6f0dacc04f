package unnamed;

import android.content.Context;

/**
 * Theme queries on a context's configuration.
 */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    /** True when the context's configuration is in night mode (UI_MODE_NIGHT_YES). */
    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & 0x30) == 32;
    }
}
