/*
 * Locale picker backend. It stores the chosen locale code in the private "MyLocalePicker"
 * preferences under "locale", reads it back with an empty default, and opens TopWnd when asked to
 * show the locale screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lorsaza.gphone.ap.wnd.PrefWnd;
import com.lorsaza.gphone.ap.wnd.TopWnd;

public final class LocalePref extends LocaleManager2 {
    /**
     * The empty first entry stands for no explicit choice, which matches the default returned by
     * readStoredLocale.
     */
    public static final String[] LOCALES = {"", "bs", "cs", "de", "en", "es", "fr", "it", "iw", "ja", "pl", "pt", "pt_BR", "ru", "sk", "sv", "th", "vi", "zh", "zh_CN"};

    @Override // unnamed.LocaleManager2
    public final void onLocaleSelected(PrefWnd pref, String locale) {
        // The writer and reader must use the same file name and key. The empty entry from LOCALES
        // is stored like any other code.
        SharedPreferences.Editor editorEdit = pref.getSharedPreferences("MyLocalePicker", 0).edit();
        editorEdit.putString("locale", locale);
        PrefsEditorUtil.applyOrCommit(editorEdit);
    }

    @Override // unnamed.LocaleManager2
    public final String readStoredLocale(Context context) {
        return context.getSharedPreferences("MyLocalePicker", 0).getString("locale", "");
    }

    @Override // unnamed.LocaleManager2
    public final void showLocalePrefs(PrefWnd pref) {
        Intent intent = new Intent(pref, (Class<?>) TopWnd.class);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing TopWnd is brought forward and
        // the activities above it are closed.
        intent.setFlags(67108864);
        pref.startActivity(intent);
    }
}
