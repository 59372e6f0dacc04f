package unnamed;

import android.content.res.Configuration;

public final class ColorModeUtils {
    public static final void setColorMode(Configuration config, int colorMode) {
        config.colorMode = colorMode;
    }
}
