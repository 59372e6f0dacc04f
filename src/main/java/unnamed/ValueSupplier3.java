/*
 * Producer whose result depends on kind. Kind 0 tells whether the device can open the data-roaming
 * settings screen, or on SDK 29 and up the internet-connectivity panel. Any other kind computes
 * the default screen brightness on a 0 to 255 scale from PowerManager's default-brightness
 * setting.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PowerManager;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.lang.reflect.Method;

public final class ValueSupplier3 implements Producer {
    public final int kind;

    public ValueSupplier3(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default:
                BaseApp context = BaseApp.AppAccess.getInstance();
                ScreenBrightnessHelper.initMethods();
                Method method = ScreenBrightnessHelper.defaultBrightnessMethod;
                // 102 is returned as is when the default-brightness method is missing or the
                // computation throws.
                int brighness = 102;
                if (method != null) {
                    PowerManager powerManager = ScreenBrightnessHelper.getPowerManager(context);
                    try {
                        Integer defBrightness = (Integer)ScreenBrightnessHelper.defaultBrightnessMethod.invoke(powerManager);
                        if (defBrightness == null)
                            defBrightness = 102;
                        int maxVal = ScreenBrightnessHelper.getConstraintValue();
                        // When getConstraintValue returns 255 the default is used unchanged.
                        // Otherwise the default is mapped linearly from the range between
                        // getDefaultBrightness and that value onto 0 to 255, with truncation.
                        // Example: lower 0, upper 1023 and default 511 give 511/1023 × 255 ≈
                        // 127.4, so 127.
                        if (maxVal == 255)
                            brighness = defBrightness;
                        else {
                            int minBrightness = ScreenBrightnessHelper.getDefaultBrightness();
                            float maxBrightcoe = (defBrightness - minBrightness) / ((float)(maxVal - minBrightness));
                            brighness = (int)(255 * maxBrightcoe);
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
                return brighness;
            case 0:
                PackageManager pm = CoreApp.InstanceHolder.getInstance().getPackageManager();
                Intent dataFlowIntent = new Intent();
                dataFlowIntent.setAction("android.settings.DATA_ROAMING_SETTINGS");
                dataFlowIntent.addFlags(268435456);
                // resolveActivity returns null when no activity handles the intent, so a non-null
                // result means such a screen exists.
                if (dataFlowIntent.resolveActivity(pm) != null) {
                    return true;
                }
                // The connectivity panel is tried only on SDK 29 and up; below that, a missing
                // roaming screen gives false.
                if (DeviceChecks.isSdkAtLeast29()) {
                    Intent inetConnIntent = new Intent();
                    inetConnIntent.setAction("android.settings.panel.action.INTERNET_CONNECTIVITY");
                    inetConnIntent.addFlags(268435456);
                    if (inetConnIntent.resolveActivity(pm) != null) {
                        return true;
                    }
                    return false;
                }
                return false;
        }
    }
}
