/*
 * Producer that, on each invoke, returns ScreenBrightnessHelper.getBrightnessLevel for the app
 * held by AppHolder, with argument 2.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class CoreAppSupplier implements Producer {
    @Override
    public final Object invoke() {
        return ScreenBrightnessHelper.getBrightnessLevel((CoreApp) AppHolder.app.getValue(), 2);
    }
}
