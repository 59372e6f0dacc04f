/*
 * Reports whether the app's locale configuration loaded successfully; the answer can be true only
 * on API 33 and above.
 */
package unnamed;

import android.app.LocaleConfig;
import android.content.Context;

import androidx.core.os.LocaleListCompat;

public final class LocaleSupport {
  public static LocaleListCompat supportedLocales = null;
  public static final Object lock = new Object();
  public static char localeStatus = 'n';

  public static final boolean isLocaleConfigEnabled(Context context) {
    if (DeviceChecks.isSdkAtLeast33()) {
      boolean locales;
      // The first call reads LocaleConfig under the lock and caches both the list and the status.
      // Later calls only read localeStatus, so a failed load stays 'n' for the life of the
      // process.
      synchronized (lock) {
        if (supportedLocales == null) {
          LocaleConfig localeConfig = new LocaleConfig(context);
          if (localeConfig.getStatus() == LocaleConfig.STATUS_SUCCESS) {
            localeStatus = 'y';
            supportedLocales = LocaleListCompat.wrap(localeConfig.getSupportedLocales());
          } else { localeStatus = 'n';
            supportedLocales = LocaleListCompat.getEmptyLocaleList();
          }
        }
        locales = localeStatus == 'y';
      }

      return locales;
    }

    return false;
  }
}
