/*
 * Pager adapter whose page titles are the given strings upper-cased once, at construction, in the
 * app's locale. The page count is the number of titles.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.ap.wnd.TopWnd;

import java.util.Locale;

public abstract class UpperCaseTitlePagerAdapter extends WndPagerAdapter {

    public final String[] titles;

    public UpperCaseTitlePagerAdapter(TopWnd topWnd, FragmentManager fragmentManager, String[] strArr) {
        super(topWnd, fragmentManager);
        // A new array is built, so the caller's array is left unchanged and later edits to it do
        // not reach the titles.
        int length = strArr.length;
        String[] strArr2 = new String[length];
        Locale ap = LocaleManager2.getAppLocale();
        for (int i = 0; i < length; i++) {
            // The app locale decides the case rules, so results can differ from the default
            // locale, as for the letter i in Turkish.
            strArr2[i] = strArr[i].toUpperCase(ap);
        }
        this.titles = strArr2;
    }

    @Override
    public final int getCount() {
        return this.titles.length;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        // No bounds check; i must be in 0 to getCount() - 1.
        return this.titles[i];
    }
}
