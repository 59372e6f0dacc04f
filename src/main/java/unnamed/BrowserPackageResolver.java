package unnamed;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Picks the browser that opens custom tabs: the default one when it supports them, else any
 * installed one that does; null when none does.
 */
public final class BrowserPackageResolver {
    public static String resolve(Context context) {
        return CustomTabsClient.getPackageName(context, null);
    }
}
