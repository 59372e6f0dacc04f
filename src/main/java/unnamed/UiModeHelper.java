/*
 * Static helpers over UiModeManager that swallow every Throwable and fall back to a neutral
 * result.
 */
package unnamed;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class UiModeHelper {
    /**
     * Returns true only when a call to the manager was made. Disabling runs whenever enterCarMode
     * is false; enabling runs only when the mode is not already car, with enterOnDock adding the
     * go-car-home flag. Already being in car mode, a null manager or an error all give false.
     */
    public static boolean setCarMode(CoreApp app, boolean enterCarMode, boolean enterOnDock) {
        try {
            UiModeManager modeMgr = (UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE);
            if (null != modeMgr) {
                int curMode = modeMgr.getCurrentModeType();
                if (!enterCarMode) {
                    modeMgr.disableCarMode(0);
                    return true;
                } else if (curMode != Configuration.UI_MODE_TYPE_CAR) {
                    modeMgr.enableCarMode(enterOnDock ?
                            UiModeManager.ENABLE_CAR_MODE_GO_CAR_HOME : 0);
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static int getContrastLevel(Context context) {
        if (DeviceChecks.isSdkAtLeast34()) {
            try {
                UiModeManager modeMgr = (UiModeManager) context.
                        getSystemService(Context.UI_MODE_SERVICE);
                if (null != modeMgr) {
                    float contrast = modeMgr.getContrast();
                    // Contrast is split at thirds: 0.7 gives 2, 0.5 gives 1, and anything below
                    // 0.33333334, negatives included, gives 0. Devices below SDK 34 also get 0.
                    if (contrast >= 0.6666667F) {
                        return 2;
                    } else if (contrast >= 0.33333334F) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return 0;
    }
}
