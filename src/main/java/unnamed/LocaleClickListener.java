/*
 * Handles a tap in a locale-choice dialog by taking the Locale and tag at the tapped index and
 * handing them to LocaleManager2.
 */
package unnamed;

import android.content.DialogInterface;

import com.lorsaza.gphone.ap.wnd.PrefWnd;

import java.util.Locale;

public final class LocaleClickListener implements DialogInterface.OnClickListener {
    public final LocaleManager2 owner;
    public final PrefWnd prefWindow;
    public final Locale[] localeList;
    public final String[] localeTags;

    public LocaleClickListener(LocaleManager2 base, PrefWnd wnd,
                               Locale[] locales, String[] tags) {
        owner = base;
        prefWindow = wnd;
        localeList = locales;
        localeTags = tags;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LocaleManager2 handler = owner;
        PrefWnd pref = prefWindow;
        Locale locale = localeList[which];
        String locTag = localeTags[which];
        handler.onLocaleSelected(pref, locTag);
        if (handler.setLocale(pref, locTag)) {
            BaseApp.AppAccess.getInstance().onLocaleChanged(locale);
            handler.showLocalePrefs(pref);
        }
    }
}
