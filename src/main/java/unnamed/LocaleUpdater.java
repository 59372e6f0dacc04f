/*
 * Reapplies the locale chosen by LocalePref whenever the configuration changes, but only if its
 * language differs from the context's current locale. In that case it sets the JVM default locale,
 * applies the new locale to a copy of the current Configuration, and pushes that copy into the
 * application context's resources. It also records the locale as the provider's appLocale. Nothing
 * happens when the effective locale is null or already has the same language.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

public final class LocaleUpdater extends BaseApp.AppStateListener {
    public final LocalePref localeProvider;

    public LocaleUpdater(LocalePref provider) {
        localeProvider = provider;
    }

    @Override
    public final void onConfigChanged() {
        final Context context = BaseApp.AppAccess.getInstance();
        final Locale newLocale = localeProvider.getEffectiveLocale();
        if (newLocale != null) {
            Configuration config = null;
            // config is created only when the languages differ, so a null config below means there
            // is nothing to update.
            Locale currentLocale = LocaleManager2.getLocale(context);
            if (!LocaleManager2.isSameLanguage(
                    LocaleManager2.toLocaleTag(newLocale),
                    LocaleManager2.toLocaleTag(currentLocale))) {
                // The copy leaves the live configuration untouched until updateConfiguration
                // applies it.
                config = new Configuration(context.getResources().getConfiguration());
                setDefaultLocale(newLocale);
                LocaleManager2.applyLocale(config, newLocale);
            }
            if (null != config) {
                updateAppContext(context, config, newLocale);
            }
        }
    }

    private void updateAppContext(Context context, Configuration config, Locale locale) {
        handleLocaleSetting(context, locale);
        final Context appContext = context.getApplicationContext();
        if (null != appContext) {
            final Resources resources = appContext.getResources();
            if (null != resources) {
                resources.updateConfiguration(config, resources.getDisplayMetrics());
            }
        }
    }

    private void setDefaultLocale(Locale newLocale) {
        try {
            // A failure here is ignored, so the resources are still updated.
            Locale.setDefault(newLocale);
        } catch (Throwable e) {
            // ignored
        }
    }

    private void handleLocaleSetting(Context context, Locale locale) {
        String prefLangCode = "";
        try {
            prefLangCode = localeProvider.readStoredLocale(context);
        } catch (Exception e) {
            // ignored
        }
        // appLocale is kept only when a stored preference string exists; a failed read counts as
        // none and clears it to null.
        localeProvider.appLocale = TextUtils.isEmpty(prefLangCode) ? null : locale;
    }
}
