/*
 * Keeps each profile widget's profile id, colours, label flag, icon style and tap action in the
 * "widget_profile" JsonPrefs. It uses WidgetPrefs' "w<id>." key prefix and default colours. load
 * fills every field, with a default for missing keys. write queues values under any id's keys,
 * while save, delete and restore each open and commit their own editor.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;

/**
 * Settings of one 1x1 profile widget, stored in the "widget_profile" JsonPrefs file under keys
 * that start with the widget's key prefix.
 */
public final class WidgetSettings {
    public final int widgetId;
    public final String keyPrefix;
    /**
     * These initial values equal load's defaults for missing keys, so an unsaved widget and a new
     * instance match.
     */
    public long profileId = -1L;
    public int backgroundColor = WidgetPrefs.DEFAULT_BG_COLOR;
    public int iconColor = WidgetPrefs.DEFAULT_ICON_COLOR;
    public int textColor = WidgetPrefs.DEFAULT_TEXT_COLOR;
    /** Whether the profile name is shown. */
    public boolean enabled = true;
    public String iconStyle = "";
    /** What a tap does, as read by PrefWnd.parseDurationSeconds. */
    public String tapAction = "show_opts";

    public WidgetSettings(int widgetId) {
        this.widgetId = widgetId;
        this.keyPrefix = WidgetPrefs.keyPrefixOf(widgetId);
    }

    public static JsonPrefs prefs(Context context) {
        return ContextCache.getOrCreate(context, "jpref", "widget_profile");
    }

    public static WidgetSettings load(Context context, int widgetId) {
        final JsonPrefs prefs = prefs(context);
        final WidgetSettings s = new WidgetSettings(widgetId);
        // getLong and getInt take the default first, while getBoolean and getString take the key
        // first.
        s.profileId = prefs.getLong(-1L, s.key("pid"));
        s.backgroundColor = prefs.getInt(WidgetPrefs.DEFAULT_BG_COLOR, s.key("bgc"));
        s.iconColor = prefs.getInt(WidgetPrefs.DEFAULT_ICON_COLOR, s.key("icc"));
        s.textColor = prefs.getInt(WidgetPrefs.DEFAULT_TEXT_COLOR, s.key("txc"));
        s.enabled = prefs.getBoolean(s.key("lbl"), true);
        s.iconStyle = prefs.getString(s.key("ics"), "");
        s.tapAction = prefs.getString(s.key("tat"), "show_opts");
        return s;
    }

    public final String key(String name) {
        return WidgetPrefs.makeKey(keyPrefix, name);
    }

    public final void save(Context context) {
        final JsonPrefs.Editor editor = prefs(context).new Editor();
        // Passes this widget's own id, so values land under keyPrefix.
        write(this, widgetId, editor);
        editor.commit();
    }

    public final void delete(Context context) {
        final JsonPrefs.Editor editor = prefs(context).new Editor();
        // These seven names are exactly the keys write stores, so delete clears all that save
        // wrote.
        for (String name : new String[] {"pid", "bgc", "icc", "txc", "lbl", "ics", "tat"}) {
            editor.removeKey(key(name));
        }
        editor.commit();
    }

    /** Stores s's values under the keys of widget id. */
    public static void write(WidgetSettings s, int id, JsonPrefs.Editor editor) {
        // The prefix comes from id rather than s.keyPrefix, which lets restore store one widget's
        // settings under another id.
        final String prefix = WidgetPrefs.keyPrefixOf(id);
        editor.putLong(s.profileId, WidgetPrefs.makeKey(prefix, "pid"));
        editor.putInt(s.backgroundColor, WidgetPrefs.makeKey(prefix, "bgc"));
        editor.putInt(s.iconColor, WidgetPrefs.makeKey(prefix, "icc"));
        editor.putInt(s.textColor, WidgetPrefs.makeKey(prefix, "txc"));
        editor.putBoolean(WidgetPrefs.makeKey(prefix, "lbl"), s.enabled);
        editor.putObject(s.iconStyle, WidgetPrefs.makeKey(prefix, "ics"));
        editor.putObject(s.tapAction, WidgetPrefs.makeKey(prefix, "tat"));
    }

    /**
     * After a restore, moves the settings from widgetIds[i] to orderedNewIds[i], then deletes the
     * old ids that are not reused.
     */
    public static void restore(Context context, int[] widgetIds, int[] orderedNewIds) {
        final SparseArray<WidgetSettings> old = new SparseArray<>();
        // Every old widget is loaded before any write, so moving settings onto another old id
        // still copies its original values.
        for (int id : widgetIds) {
            old.put(id, load(context, id));
        }
        final JsonPrefs.Editor editor = prefs(context).new Editor();
        for (int i = 0; i < widgetIds.length; ++i) {
            // orderedNewIds must be at least as long as widgetIds. For example, {3, 4} to {4, 8}
            // puts 3's settings under 4 and 4's under 8.
            write(old.get(widgetIds[i]), orderedNewIds[i], editor);
        }
        // Writes are committed first; each delete below then commits through its own editor.
        editor.commit();
        for (int i = 0; i < old.size(); ++i) {
            boolean reused = false;
            for (int id : orderedNewIds) {
                if (id == old.keyAt(i)) {
                    reused = true;
                    break;
                }
            }
            // In the example only 3 is cleared, because 4 is a new id and keeps the values just
            // written.
            if (!reused) {
                old.valueAt(i).delete(context);
            }
        }
    }
}
