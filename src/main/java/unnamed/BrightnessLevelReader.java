/*
 * Produces an Integer from ScreenBrightnessHelper.maxBrightnessMethod invoked on the app's
 * PowerManager, answering 255 when that method is absent, returns null or throws.
 */
package unnamed;

import android.os.PowerManager;

public final class BrightnessLevelReader implements Producer {
    @Override
    public final Object invoke() {
        BaseApp appInstance = BaseApp.AppAccess.getInstance();
        // initMethods runs before the null check so the method field is filled when it can be.
        ScreenBrightnessHelper.initMethods();
        if (ScreenBrightnessHelper.maxBrightnessMethod != null) {
            PowerManager powerManager = ScreenBrightnessHelper.getPowerManager(appInstance);
            try {
                Integer num = (Integer) ScreenBrightnessHelper.maxBrightnessMethod.invoke(powerManager, null);
                if (num != null) {
                    return num;
                }
            } catch (Exception e) {
            }
        }
        // Fallback for every failure path, since exceptions from the reflective call are
        // swallowed.
        return 255;
    }
}
