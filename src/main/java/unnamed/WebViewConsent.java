/*
 * Decides WebView consent from the Context and records it in consentGiven under the class lock,
 * and only approval goes on to configure WebView. On Android P and later, that step sets a
 * data-directory suffix from DeviceState when the suffix is enabled, and otherwise disables
 * WebView for the process.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.lorsaza.gphone.ap.R;

public final class WebViewConsent {
    public static Boolean consentGiven = null;

    public static final class WebViewSetup {
        public static void applyWebViewDataSuffix(Context ctx) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (DeviceState.isSuffixEnabled(ctx)) {
                    DeviceState.computeSuffix(ctx);
                    String suffix;
                    // The lock is taken only when the unlocked read sees null, to pick up a value
                    // another thread may have published.
                    if (DeviceState.suffix != null) {
                        suffix = DeviceState.suffix;
                    } else {
                        synchronized (DeviceState.class) {
                            suffix = DeviceState.suffix;
                        }
                    }
                    try {
                        // WebView throws when this is called after WebView is already in use in
                        // the process, so errors are ignored.
                        WebView.setDataDirectorySuffix(suffix);
                    } catch (Throwable ignored) {
                    }
                } else {
                    try {
                        WebView.disableWebView();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        public static boolean initConsent(Context ctx, boolean fromBootstrap) {
            boolean approved = false;
            boolean usable = ctx != null && ctx.getResources() != null && ctx.getResources().getConfiguration() != null;
            try {
                // An empty bl_disagree string counts as an unusable Context, the same as missing
                // resources.
                if (usable && ctx.getString(R.string.bl_disagree).length() == 0) {
                    throw new Exception("get an empty text from R.string.bl_disagree!");
                }
            } catch (Exception ignored) {
                usable = false;
            }
            if (usable) {
                approved = true;
            } else if (fromBootstrap) {
                DeviceState.clearSuffix();
            }
            synchronized (WebViewConsent.class) {
                consentGiven = approved;
            }
            if (approved) {
                applyWebViewDataSuffix(ctx);
            }
            return approved;
        }
    }
}
