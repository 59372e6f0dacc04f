package unnamed;

import java.text.Collator;

/**
 * Compares display texts the way the user's language sorts them.
 */
public final class CollatorUtils {
    public static int compare(String a, String b) {
        return Collator.getInstance(LocaleManager2.getAppLocale()).compare(a, b);
    }
}
