/*
 * Keeps colours and a label flag per widget in the "widget_last_activated_profile" JsonPrefs,
 * under "w<id>." plus "bgc", "icc", "txc" or "lbl". save and delete only queue changes on a
 * caller's editor, which the caller commits. saveAll combines loading, copying, saving and
 * deleting to remap ids.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;

/**
 * Colours and label switch of one 1x1 widget, stored in a JsonPrefs file under keys that start
 * with the widget's key prefix.
 */
public class WidgetPrefs {
    public static final int DEFAULT_BG_COLOR = 0x80000000;
    public static final int DEFAULT_ICON_COLOR = 0xFFFFFFFF;
    public static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;

    public final int widgetId;
    public final String keyPrefix;
    public int bgColor = DEFAULT_BG_COLOR;
    public int iconColor = DEFAULT_ICON_COLOR;
    public int textColor = DEFAULT_TEXT_COLOR;
    public boolean showLabel = true;

    public WidgetPrefs(Context context, JsonPrefs prefs, int widgetId) {
        this.widgetId = widgetId;
        // For example, widget 12 gets "w12.", so its background key is "w12.bgc".
        this.keyPrefix = keyPrefixOf(widgetId);
        load(context, prefs);
    }

    /** A copy of prefToClone's values for another widget id. */
    public WidgetPrefs(int widgetId, WidgetPrefs prefToClone) {
        // Copies values only; nothing is read from or written to storage until save.
        this.widgetId = widgetId;
        this.keyPrefix = keyPrefixOf(widgetId);
        bgColor = prefToClone.bgColor;
        iconColor = prefToClone.iconColor;
        textColor = prefToClone.textColor;
        showLabel = prefToClone.showLabel;
    }

    public static String keyPrefixOf(int widgetId) {
        return "w" + widgetId + ".";
    }

    public static String makeKey(String keyPrefix, String name) {
        return keyPrefix + name;
    }

    public static String prefKey(int widgetId, String name) {
        return makeKey(keyPrefixOf(widgetId), name);
    }

    public void load(Context context, JsonPrefs prefs) {
        // getInt takes the default before the key, while getBoolean takes the key first. Missing
        // keys give the DEFAULT_ constants or true.
        bgColor = prefs.getInt(DEFAULT_BG_COLOR, makeKey(keyPrefix, "bgc"));
        iconColor = prefs.getInt(DEFAULT_ICON_COLOR, makeKey(keyPrefix, "icc"));
        textColor = prefs.getInt(DEFAULT_TEXT_COLOR, makeKey(keyPrefix, "txc"));
        showLabel = prefs.getBoolean(makeKey(keyPrefix, "lbl"), true);
    }

    public final void save(JsonPrefs.Editor editor) {
        editor.putInt(bgColor, makeKey(keyPrefix, "bgc"));
        editor.putInt(iconColor, makeKey(keyPrefix, "icc"));
        editor.putInt(textColor, makeKey(keyPrefix, "txc"));
        editor.putBoolean(makeKey(keyPrefix, "lbl"), showLabel);
    }

    public final void delete(JsonPrefs.Editor editor) {
        editor.removeKey(makeKey(keyPrefix, "bgc"));
        editor.removeKey(makeKey(keyPrefix, "icc"));
        editor.removeKey(makeKey(keyPrefix, "txc"));
        editor.removeKey(makeKey(keyPrefix, "lbl"));
    }

    /**
     * After a restore, moves the last-activated-profile widgets' settings from widgetIds[i] to
     * orderedNewIds[i], then drops the old ids that are not reused.
     */
    public static void saveAll(Context context, int[] widgetIds, int[] orderedNewIds) {
        final JsonPrefs prefs = ContextCache.getOrCreate(context, "jpref", "widget_last_activated_profile");
        final SparseArray<WidgetPrefs> oldPrefs = new SparseArray<>();
        // All old values are read before any write, so mapping onto another old id still copies
        // that id's original values.
        for (int widget : widgetIds) {
            oldPrefs.put(widget, new WidgetPrefs(context, prefs, widget));
        }
        final JsonPrefs.Editor editor = prefs.new Editor();
        for (int i = 0; i < widgetIds.length; ++i) {
            // orderedNewIds must be at least as long as widgetIds. For example, {5, 7} to {7, 9}
            // writes 5's values to 7 and 7's values to 9.
            new WidgetPrefs(orderedNewIds[i], oldPrefs.get(widgetIds[i])).save(editor);
        }
        for (int i = 0; i < oldPrefs.size(); ++i) {
            boolean reused = false;
            for (int id : orderedNewIds) {
                if (id == oldPrefs.keyAt(i)) {
                    reused = true;
                    break;
                }
            }
            // In that example only 5 is removed, because 7 is a new id. Removals never touch new
            // ids, so they cannot undo a write.
            if (!reused) {
                oldPrefs.valueAt(i).delete(editor);
            }
        }
        // All puts and removals reach storage in this single commit.
        editor.commit();
    }
}
