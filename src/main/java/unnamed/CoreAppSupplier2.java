/*
 * Producer that reads the core app value and then returns ScreenBrightnessHelper's maximum
 * brightness.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class CoreAppSupplier2 implements Producer {
    @Override
    public final Object invoke() {
        CoreApp coreApp = (CoreApp) BrightnessRange.CORE_APP.getValue();
        return ScreenBrightnessHelper.getMaxBrightness();
    }
}
