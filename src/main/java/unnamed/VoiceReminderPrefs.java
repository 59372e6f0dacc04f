/*
 * Static access to the "voice_reminder_global" preferences: keyword and phone-number lists, a
 * reminder option mapped to a value, and a locale. Each getter opens a handle through
 * MultiProcessPreferencesManager. A DbBackupStore over the same name is built once, when the class
 * first loads. getReminderCount reads a local store when the handle has one and otherwise queries
 * a content provider, falling back to 5.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.util.MultiProcessPreferencesManager;

import java.util.ArrayList;
import java.util.Locale;

public final class VoiceReminderPrefs {
    public static final VoiceReminderPrefs INSTANCE = new VoiceReminderPrefs();
    private static final String PREF_NAME = "voice_reminder_global";
    public static final DbBackupStore prefs;

    static {
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        // Runs on first use of the class, so CoreApp's instance must already be available.
        prefs = new DbBackupStore(app, PREF_NAME);
    }

    public static PreferencesRegistry.PreferencesHandle getPrefs() {
        return MultiProcessPreferencesManager.openPreferences(CoreApp.InstanceHolder.getInstance(), PREF_NAME);
    }

    public static ArrayList getKeywords() {
        final PreferencesRegistry.PreferencesHandle pref = getPrefs();
        // A missing "kws" entry gives a new empty list.
        return (ArrayList) pref.getStringList("kws", new ArrayList<>());
    }

    public static ArrayList getPhoneNumbers() {
        final PreferencesRegistry.PreferencesHandle pref = getPrefs();
        return (ArrayList) pref.getStringList("pns", new ArrayList<>());
    }

    public static int getReminderCount() {
        final PreferencesRegistry.PreferencesHandle pref = getPrefs();
        final JsonPrefs local = pref.prefs;
        if (local != null) {
            // Option 5 is the default when "as" is unset.
            return local.getInt(5, "as");
        }
        // not in the owning process: read the value through the content provider
        try {
            final Cursor cursor = pref.context.getContentResolver().query(
                    PreferencesRegistry.buildKeyUri(pref.name, "as", "i"), null, null, null, null);
            // A null cursor falls through to the default; an empty cursor also yields 5.
            if (cursor != null) {
                final int count = cursor.moveToFirst() ? cursor.getInt(0) : 5;
                cursor.close();
                return count;
            }
        } catch (Throwable e) {
        }
        return 5;
    }

    public static int getReminderMinutes() {
        final int mRemindCount = getReminderCount();
        final int mRemindMin;
        // Example: the default option 5 gives 5, while an option with no case, such as 1, gives
        // 13.
        mRemindMin = mapOptionToValue(mRemindCount);
        return mRemindMin;
    }

    public static int mapOptionToValue(int conditionId) {
        return switch (conditionId) {
            case 0 -> 2;
            case 2 -> 6;
            case 3 -> 1;
            case 4 -> 4;
            case 5 -> 5;
            default -> 13;
        };
    }

    public static Locale getLocale() {
        final String localeStr = getPrefs().getString("loc");
        // A missing or empty "loc" falls back to the app's locale.
        if (TextUtils.isEmpty(localeStr)) {
            return LocaleManager2.getAppLocale();
        } else {
            return CommonUtils.parseLocale(localeStr);
        }
    }
}
