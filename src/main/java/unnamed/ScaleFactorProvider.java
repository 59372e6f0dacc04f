/*
 * Returns the app's brightness level as a Float, replacing any level at or below the minimum tone
 * with 1.0.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class ScaleFactorProvider implements Producer {

    @Override
    public final Object invoke() {
        float scaleLevel = ScreenBrightnessHelper.getBrightnessLevel((CoreApp) AppHolder.app.getValue(), 1);
        if (scaleLevel <= AppHolder.getMinTone()) {
            scaleLevel = 1.0F;
        }
        return scaleLevel;
    }
}
