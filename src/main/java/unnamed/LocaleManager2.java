/*
 * Manages an app-level locale override on top of the system locale. A volatile shared instance
 * holds appLocale. setLocale changes that field and pushes a new configuration into the
 * application resources. wrapContext and applyOverride apply the override to contexts and
 * configurations, both while holding the class lock. Static helpers build tags such as en_US,
 * split them back, treat zh and zh_TW as one language, and merge a chosen locale ahead of the
 * system list; subclasses supply stored-locale reading and the preference UI.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.core.os.LocaleListCompat;
import androidx.core.util.Pair;

import com.lorsaza.gphone.ap.wnd.PrefWnd;

import java.util.ArrayList;
import java.util.Locale;

public abstract class LocaleManager2 {

    /**
     * Parallel arrays loaded once from resources. A match of the tag at localeCodes[i] reads its
     * name from localeNames[i].
     */
    public static String[] localeCodes;
    public static String[] localeNames;

    /**
     * Context returned by wrapContext when the app locale is applied through a configuration
     * context.
     */
    public static final class LocaleContextWrapper extends ContextWrapper {
        /**
         * Returns null in each of these cases: there is no manager, no resources, or an empty
         * locale list, or no explicit choice is set and the system locale already matches. At N
         * and below, any explicit app locale is written into the resources in place and null is
         * still returned.
         */
        public static LocaleContextWrapper wrapContext(Context context) {
            synchronized (LocaleManager2.class) {
                LocaleManager2 locManager = localeManagerInstance;
                if (locManager != null) {
                    Resources resources = context.getResources();
                    if (resources == null) {
                        return null;
                    }
                    // Edits are made on a copy, so the resources' own Configuration object is not
                    // changed before updateConfiguration.
                    Configuration configuration = new Configuration(resources.getConfiguration());
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= Build.VERSION_CODES.N) {
                        LocaleList localeList = configuration.getLocales();
                        if (localeList.isEmpty() || localeList.get(0) == null) {
                            return null;
                        }
                    }
                    Locale appLocale = locManager.appLocale;
                    // Above API 24 a configuration context is returned; otherwise the resources are updated in place.
                    if (sdkInt > Build.VERSION_CODES.N) {
                        if (appLocale == null) {
                            appLocale = LocaleManager2.getConfigLocale(ResourceUtils.getLocalizedResources().getConfiguration());
                            if (appLocale == null) {
                                appLocale = Locale.getDefault();
                            }
                            Locale systemLocale = LocaleManager2.getConfigLocale(configuration);
                            if (systemLocale == null || LocaleManager2.isSameLanguage(
                                    LocaleManager2.toLocaleTag(systemLocale), LocaleManager2.toLocaleTag(appLocale))) {
                                return null;
                            }
                        }
                        // With no explicit choice, this applies the localized resources' locale
                        // (or the JVM default), and only after it was found to differ from the
                        // context's locale.
                        LocaleManager2.applyLocale(configuration, appLocale);
                        return new LocaleContextWrapper(context.createConfigurationContext(configuration));
                    }
                    if (appLocale != null) {
                        LocaleManager2.applyLocale(configuration, appLocale);
                        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                    }
                    return null;
                }
            }
            return null;
        }

        public LocaleContextWrapper(Context context) {
            super(context);
        }
    }

    /**
     * Joins language and country with an underscore, or gives the language alone when there is no
     * country. For example, Locale("pt","BR") gives pt_BR and Locale("de") gives de.
     */
    public static String toLocaleTag(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();

        if (TextUtils.isEmpty(country)) {
            return language;
        } else {
            String tag = language + "_" + country;
            return tag;
        }
    }

    /**
     * The primary locale of the context's configuration, falling back to the JVM default when none
     * is set.
     */
    public static Locale getLocale(Context context) {
        Locale result;

        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        Locale locale = getConfigLocale(config);
        if (locale == null) {
            result = Locale.getDefault();
        } else {
            result = locale;
        }

        return result;
    }

    /**
     * The same lookup, made for the application instance obtained from BaseApp.AppAccess.
     */
    public static Locale getAppLocale() {
        Locale locale;

        locale = getLocale(BaseApp.AppAccess.getInstance());

        return locale;
    }

    /**
     * Assumes a two-letter language and splits at fixed offsets. For example, zh_TW gives (zh,
     * TW), and en gives (en, ""). Lengths of 0, 1, 3 or 4 give two empty strings.
     */
    public static Pair<String, String> splitLocaleTag(String locale) {
        Pair<String, String> parts;

        int length = locale.length();
        if (length >= 2 + 1 + 2) {
            parts = new Pair<>(locale.substring(0, 2), locale.substring(3));
        } else if (length == 2) {
            parts = new Pair<>(locale, "");
        } else {
            parts = new Pair<>("", "");
        }

        return parts;
    }

    /**
     * Tags match when they are exactly equal, and zh counts as the same as zh_TW. For example, zh
     * against zh_CN is false, because one side must be zh_TW.
     */
    public static boolean isSameLanguage(String locale1, String locale2) {
        boolean same;

        if (locale1.equals(locale2)) {
            same = true;
        } else {
            boolean hasChineseFallback = locale1.equals("zh") || locale2.equals("zh");
            boolean hasTaiwanLocale = locale1.equals("zh_TW") || locale2.equals("zh_TW");
            same = hasChineseFallback && hasTaiwanLocale;
        }

        return same;
    }

    /**
     * On API 24 and later this takes the first locale-list entry and falls back to the legacy
     * locale field when that entry is null.
     */
    public static Locale getConfigLocale(Configuration config) {
        Locale result;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale configLocale = config.getLocales().get(0);
            result = configLocale != null ? configLocale : config.locale;
        } else {
            result = config.locale;
        }

        return result;
    }

    /**
     * The locale the app has chosen, or null to follow the system. setLocale sets it to null
     * whenever readStoredLocale yields nothing.
     */
    public Locale appLocale;

    /**
     * Manager consulted by wrapContext and applyOverride; while it is null, both leave everything
     * unchanged.
     */
    public static volatile LocaleManager2 localeManagerInstance;

    /**
     * Prefers the resource name whose code equals the tag. Otherwise it uses the locale's display
     * name in its own language, with a leading lower-case letter capitalised; for example, French
     * gives "Français".
     */
    public static String getDisplayName(Locale locale) {
        String name;


        // localeNames must be at least as long as localeCodes, because a match at index i reads
        // localeNames[i].
        if (localeCodes == null) {
            Context context = BaseApp.AppAccess.getInstance();
            localeCodes = context.getResources().getStringArray(R.array.p_arr_locale_codes);
            localeNames = context.getResources().getStringArray(R.array.p_arr_locale_names);
        }

        String custom = null;

        if (localeCodes != null) {
            String localeTag = toLocaleTag(locale);

            int i = 0;
            while (true) {
                if (i < localeCodes.length) {
                    if (localeCodes[i].equals(localeTag)) {
                        custom = localeNames[i];
                        break;
                    }
                } else {
                    break;
                }
                i++;
            }
        }

        if (custom != null) {
            name = custom;
        } else {
            String displayName = locale.getDisplayName(locale);
            if (displayName.isEmpty() || !Character.isLowerCase(displayName.charAt(0))) {
                name = displayName;
            } else {
                String firstChar = displayName.substring(0, 1).toUpperCase(locale);
                String restOfWord = displayName.length() > 1 ? displayName.substring(1) : "";
                name = firstChar + restOfWord;
            }
        }

        return name;
    }

    public abstract String readStoredLocale(Context ctx);

    /**
     * Opens the system per-app language screen for this package. If the activity cannot be
     * started, a failure message dialog is shown instead.
     */
    public static void openLocaleSettings(PrefWnd prefWnd) {

        Intent intent = new Intent("android.settings.APP_LOCALE_SETTINGS",
                Uri.parse("package:" + prefWnd.getPackageName()));

        try {
            prefWnd.startActivity(intent);
        } catch (Exception e) {
            MessageDialog.showMessage(prefWnd, null, prefWnd.getString(R.string.p_lang_failed));
        }
    }

    /**
     * On API 24 and later the chosen locale goes first, followed by each system locale not already
     * listed. For example, chosen de with system [en_US, de] gives [de, en_US]. Older versions set
     * only the single locale.
     */
    public static void applyLocale(Configuration config, Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ArrayList<Locale> resultList = new ArrayList<>();
            resultList.add(locale);

            LocaleList systemLocales = LocaleList.getDefault();
            for (int i = 0; i < systemLocales.size(); i++) {
                Locale systemLocale = systemLocales.get(i);
                if (systemLocale != null && !resultList.contains(systemLocale)) {
                    resultList.add(systemLocale);
                }
            }

            LocaleList mergedLocales = new LocaleList(
                    resultList.toArray(new Locale[0])
            );
            config.setLocales(mergedLocales);
        } else {
            config.setLocale(locale);
        }
    }

    /**
     * Changes the given configuration in place to the effective app locale unless its current
     * locale is already the same language by isSameLanguage. A null config, a missing manager or
     * no effective locale leaves it untouched.
     */
    public static void applyOverride(Configuration config) {
        if (config != null) {
            synchronized (LocaleManager2.class) {
                LocaleManager2 locManager = localeManagerInstance;

                if (locManager != null) {
                    Locale appLocale = locManager.getEffectiveLocale();
                    Locale systemLocale = getConfigLocale(config);
                    if (appLocale != null) {
                        boolean needOverride = true;
                        if (systemLocale != null) {
                            String systemTag = toLocaleTag(systemLocale);
                            String appTag = toLocaleTag(appLocale);
                            if (isSameLanguage(systemTag, appTag)) {
                                needOverride = false;
                            }
                        }
                        if (needOverride) {
                            applyLocale(config, appLocale);
                        }
                    }
                }
            }
        }
    }

    /**
     * A copy of the localized resources' configuration that callers can edit without changing the
     * original.
     */
    public static Configuration createConfiguration() {
        Configuration configuration;
        configuration = new Configuration(ResourceUtils.getLocalizedResources().getConfiguration());
        return configuration;
    }

    /**
     * When LocaleSupport reports the locale config as enabled, the first entry of the AndroidX
     * default list replaces appLocale.
     */
    public final Locale getEffectiveLocale() {
        Locale current;

        boolean supportedLib = LocaleSupport.isLocaleConfigEnabled(BaseApp.AppAccess.getInstance());

        if (supportedLib) {
            current = LocaleListCompat.getDefault().get(0);
        } else {
            current = appLocale;
        }

        return current;
    }

    /**
     * Returns true only when the requested locale differs from the context's current one and has
     * been applied. An empty tag means the system locale, and a tag with no usable language
     * returns false.
     */
    public final boolean setLocale(Context ctx, String tag) {
        String language;
        String country;

        // A bare zh is read as zh_TW before any comparison.
        if (tag.equals("zh")) {
            tag = "zh_TW";
        }

        boolean changed;

        Locale currentLocale = getLocale(ctx);
        Locale newLocale;

        if (TextUtils.isEmpty(tag)) {
            Configuration sysConfig = ResourceUtils.getLocalizedResources().getConfiguration();

            Locale systemLocale = getConfigLocale(sysConfig);
            if (systemLocale == null) {
                systemLocale = Locale.getDefault();
            }

            language = systemLocale.getLanguage();
            country = systemLocale.getCountry();
        } else {
            Pair<String, String> localeParts = splitLocaleTag(tag);
            language = localeParts.first;
            country = localeParts.second;
            // For example, a three-letter tag such as eng splits into an empty language and is
            // rejected. A current locale with no language is rejected too.
            if (TextUtils.isEmpty(language) || TextUtils.isEmpty(currentLocale.getLanguage())) {
                return false;
            }
        }

        String storedLang = "";

        boolean langMatches = currentLocale.getLanguage().equals(language);
        boolean countryMatches = currentLocale.getCountry().equals(country);

        // Nothing is applied here, but appLocale is still refreshed: it becomes the current locale
        // only if a stored choice exists.
        if (langMatches && countryMatches) {
            // A failing storage read is ignored and counts as no stored choice.
            try {
                storedLang = readStoredLocale(ctx);
            } catch (Exception e) {
            }

            if (TextUtils.isEmpty(storedLang)) {
                appLocale = null;
            } else {
                appLocale = currentLocale;
            }
            changed = false;
        } else {
            if (TextUtils.isEmpty(country)) {
                newLocale = new Locale(language);
            } else {
                newLocale = new Locale(language, country);
            }

            Configuration updateConfig = new Configuration(

                    ctx.getResources().getConfiguration()

            );

            try {
                // The JVM default is updated as well; a failure here is ignored so that the
                // resource update below still runs.
                Locale.setDefault(newLocale);
            } catch (Throwable tr) {
            }

            // The new locale is applied to a copy of the context's configuration; readStoredLocale
            // then decides whether appLocale records it.
            applyLocale(updateConfig, newLocale);

            try {
                storedLang = readStoredLocale(ctx);
            } catch (Exception e2) {
            }

            if (TextUtils.isEmpty(storedLang)) {
                appLocale = null;
            } else {
                appLocale = newLocale;
            }

            // The new configuration is pushed into the application context's resources.
            Context appCtx = ctx.getApplicationContext();
            if (appCtx != null) {
                Resources appRes = appCtx.getResources();
                if (appRes != null) {
                    appRes.updateConfiguration(updateConfig, appRes.getDisplayMetrics());
                }
            }

            changed = true;
        }
        return changed;
    }

    public abstract void onLocaleSelected(PrefWnd prefWnd, String localeCode);

    public abstract void showLocalePrefs(PrefWnd prefWnd);
}
