/*
 * Converts colour channels between sRGB-encoded and linear values, and uses those conversions to
 * blend two packed ARGB ints. It also caches whether a text-to-speech or accessibility settings
 * screen can be resolved. interpolateColor decodes each channel to 0..1 and linearizes RGB with
 * srgbToLinear. It then interpolates each channel, re-encodes with linearToSrgb and repacks, while
 * alpha is blended without conversion.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.lorsaza.gphone.ap.main.CoreApp;


public final class ColorMath {
    /**
     * Null until the first hasTtsOrAccessibility call, then fixed at true or false for the rest of
     * the process.
     */
    public static Boolean ttsAvailable;

    public static NoOpExceptionHandler createDefaultInfo() {
        return new NoOpExceptionHandler(null);
    }

    public static float linearToSrgb(float c) {
        // 0.41666666 is 1/2.4. Example: c = 0.5 gives 0.5^(1/2.4) ≈ 0.749, times 1.055 minus 0.055
        // ≈ 0.735, while c = 0.002 takes the linear branch and gives 0.0258.
        return c <= 0.0031308f ? 12.92f * c : (float) (Math.pow(c, 0.41666666f) * 1.055f - 0.055f);
    }

    public static synchronized boolean hasTtsOrAccessibility() {
        if (ttsAvailable == null) {
            // Assumed true and overturned only when no package manager or neither settings screen
            // resolves; synchronized keeps concurrent first calls from racing.
            ttsAvailable = true;
            PackageManager packageManager = CoreApp.InstanceHolder.getInstance().getPackageManager();
            if (packageManager == null) {
                ttsAvailable = false;
            } else {
                Intent intent = new Intent("com.android.settings.TTS_SETTINGS");
                if (packageManager.resolveActivity(intent, 0) == null) {
                    intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                    if (packageManager.resolveActivity(intent, 0) == null) {
                        intent = null;
                    }
                }
                if (intent == null) {
                    ttsAvailable = false;
                }
            }
        }
        return ttsAvailable.booleanValue();
    }

    public static float srgbToLinear(float c) {
        // Inverse of linearToSrgb, for example 0.5 becomes ((0.555)/1.055)^2.4 ≈ 0.214.
        return c <= 0.04045f ? c / 12.92f : (float) Math.pow((c + 0.055f) / 1.055f, 2.4000000953674316d);
    }

    // Blends the color channels in linear space, alpha directly
    public static int interpolateColor(float fraction, int color1, int color2) {
        // Identical inputs skip the float round trip, which could otherwise shift a channel by
        // rounding.
        if (color1 == color2) {
            return color1;
        }
        // The & 255 masks drop the sign bits that >> 24 carries in from a high alpha.
        float a1 = ((float) ((color1 >> 24) & 255)) / 255.0f;
        float r1 = srgbToLinear(((float) ((color1 >> 16) & 255)) / 255.0f);
        float g1 = srgbToLinear(((float) ((color1 >> 8) & 255)) / 255.0f);
        float b1 = srgbToLinear(((float) (color1 & 255)) / 255.0f);
        float r2 = srgbToLinear(((float) ((color2 >> 16) & 255)) / 255.0f);
        float g2 = srgbToLinear(((float) ((color2 >> 8) & 255)) / 255.0f);
        float b2 = srgbToLinear(((float) (color2 & 255)) / 255.0f);
        float a2 = ((float) ((color2 >> 24) & 255)) / 255.0f;
        float a = Interpolator2.interpolate(a2, a1, fraction, a1);
        float r = Interpolator2.interpolate(r2, r1, fraction, r1);
        float g = Interpolator2.interpolate(g2, g1, fraction, g1);
        float b = Interpolator2.interpolate(b2, b1, fraction, b1);
        float greenOut = linearToSrgb(g) * 255.0f;
        float blueOut = linearToSrgb(b) * 255.0f;
        // Alpha values of 128 or more make the packed int negative, which is the normal ARGB form.
        return (Math.round(255.0f * a) << 24) | (Math.round(linearToSrgb(r) * 255.0f) << 16) | (Math.round(greenOut) << 8) | Math.round(blueOut);
    }
}
