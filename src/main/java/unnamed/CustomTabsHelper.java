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
        // Custom tabs are tried only from an Activity; any failure there falls back to a plain
        // VIEW intent.
        if (context instanceof Activity) {
            try {
                CustomTabColorSchemeParams.Builder builder = new CustomTabColorSchemeParams.Builder();
                int[] iArr = ColorRes.colorAttrs;
                int color = MaterialColors.屭(context, 2130968910, 0);
                if (color != 0) {
                    // Forces full alpha on the toolbar color.
                    builder.蠲 = color | (-16777216);
                }
                int secondaryColor = MaterialColors.屭(context, 2130968912, 0);
                if (secondaryColor != 0) {
                    builder.曫 = secondaryColor;
                }
                CustomTabsIntent.Builder builder2 = new CustomTabsIntent.Builder();
                builder2.羻 = new CustomTabColorSchemeParams(builder.蠲, builder.曫).蠲();
                // Scheme 1 is chosen in night mode and 2 otherwise.
                builder2.蠲.putExtra("androidx.browser.customtabs.extra.COLOR_SCHEME", ColorRes.isNightMode(context) ? 1 : 2);
                builder2.蠲.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
                builder2.蠲.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
                CustomTabsIntent customTabsIntent = builder2.蠲();
                intent2 = customTabsIntent.蠲;
                String browserPackage = BrowserPackageResolver.resolve(context);
                // The package is pinned only when a browser package was found.
                if (!TextUtils.isEmpty(browserPackage)) {
                    intent2.setPackage(browserPackage);
                }
                intent2.setData(uri);
                context.startActivity(intent2, customTabsIntent.曫);
                return true;
            } catch (Exception unused) {
            }
        }
        try {
            intent2 = new Intent("android.intent.action.VIEW");
            intent2.setData(uri);
            // The plain intent sets FLAG_ACTIVITY_NEW_TASK so it can start from a non-Activity
            // context.
            intent2.setFlags(268435456);
            context.startActivity(intent2);
            return true;
        } catch (Exception unused2) {
            // When no activity can open the link, a message dialog is shown and false is returned.
            MessageDialog.show(context, context.getString(2131886282), context.getString(2131886318));
            return false;
        }
    }

    public static void openMoreApps(Context context) {
        openUrl(context, Uri.parse("https://apps.example/more_apps.htm"));
    }
}
