/*
 * Produces a value chosen by kind: kind 0 yields a new ClientFactories.IntHolder, and every other
 * kind yields a minimum screen brightness as an Integer. That brightness is 1 when
 * DeviceChecks.isMinimumFixed is true. Otherwise it is the result of the reflective
 * minBrightnessMethod, or 10 when that method is missing.
 */
package unnamed;

import android.os.PowerManager;

public final class ValueSupplier implements Producer {

    /** Selects which value {@link #invoke()} produces. */
    public final int kind;

    public ValueSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new ClientFactories.IntHolder();
            default: {
                BaseApp app = BaseApp.AppAccess.getInstance();
                int value;
                // A fixed minimum skips the reflective lookup entirely.
                if (DeviceChecks.isMinimumFixed()) {
                    value = 1;
                } else {
                    ScreenBrightnessHelper.initMethods();
                    if (ScreenBrightnessHelper.minBrightnessMethod != null) {
                        PowerManager manager = ScreenBrightnessHelper.getPowerManager(app);
                        try {
                            // Reflective call; falls back to 10 on null or failure.
                            Integer result = (Integer) ScreenBrightnessHelper.minBrightnessMethod.invoke(manager, null);
                            if (result != null) {
                                value = result;
                            } else {
                                value = 10;
                            }
                        } catch (Exception e) {
                            value = 10;
                        }
                    } else {
                        value = 10;
                    }
                }
                return value;
            }
        }
    }
}
