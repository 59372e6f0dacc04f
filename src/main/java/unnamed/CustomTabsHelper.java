/*
 * Opens a URI for the user, preferring a themed Custom Tab when the context is an Activity and
 * falling back to a plain VIEW intent. Any exception while building or launching the Custom Tab
 * drops through to that fallback. If the fallback also throws, a message dialog is shown and false
 * is returned.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.material.color.MaterialColors;

public final class CustomTabsHelper {
    public static boolean openUrl(Context context, Uri uri) {
        Intent intent2;
        if (context instanceof Activity) {
            try {
                CustomTabColorSchemeParams.Builder builder = new CustomTabColorSchemeParams.Builder();
                int[] iArr = ColorRes.attrBuffer;
                int color = MaterialColors.getColor(context, 2130968910, 0);
                // getColor returns the passed default 0 when the attribute does not resolve, so 0
                // means leave the toolbar colour unset; the OR sets the alpha byte to 0xFF so the
                // colour that is set is always opaque.
                if (color != 0) {
                    builder.setToolbarColor(color | (-16777216));
                }
                int secondaryColor = MaterialColors.getColor(context, 2130968912, 0);
                if (secondaryColor != 0) {
                    builder.setSecondaryToolbarColor(secondaryColor);
                }
                CustomTabsIntent.Builder builder2 = new CustomTabsIntent.Builder();
                builder2.setDefaultColorSchemeParams(builder.build());
                // Scheme 2 is chosen in night mode and 1 otherwise.
                builder2.setColorScheme(ThemeUtils.isNightMode(context) ? 2 : 1);
                builder2.setShowTitle(true);
                builder2.setUrlBarHidingEnabled(true);
                CustomTabsIntent customTabsIntent = builder2.build();
                intent2 = customTabsIntent.intent;
                String browserPackage = BrowserPackageResolver.resolve(context);
                // An empty or null result leaves the package unset, so the system chooses the
                // handler.
                if (!TextUtils.isEmpty(browserPackage)) {
                    intent2.setPackage(browserPackage);
                }
                intent2.setData(uri);
                context.startActivity(intent2, customTabsIntent.startAnimationBundle);
                return true;
            } catch (Exception unused) {
            }
        }
        // Reached for non-Activity contexts and after any Custom Tab failure.
        try {
            intent2 = new Intent("android.intent.action.VIEW");
            intent2.setData(uri);
            intent2.setFlags(268435456);
            context.startActivity(intent2);
            return true;
        } catch (Exception unused2) {
            MessageDialog.showMessage(context, context.getString(2131886282), context.getString(2131886318));
            return false;
        }
    }

    /**
     * The result of openUrl is ignored, so a failure shows only through its dialog.
     */
    public static void openMoreApps(Context context) {
        openUrl(context, Uri.parse("https://apps.example/more_apps.htm"));
    }
}
