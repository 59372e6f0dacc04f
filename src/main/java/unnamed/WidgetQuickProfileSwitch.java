/*
 * Per-widget preferences with one extra string, showOpts, kept in the "jpref" JSON store under the
 * widget's "tat" key. saveAll moves each widget's preferences from its old id to the id at the
 * same index in orderedNewIds. It then removes entries for old ids that appear nowhere among the
 * new ids.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;

public final class WidgetQuickProfileSwitch extends WidgetPrefs {

    public String showOpts;

    /**
     * Index i pairs widgetIds[i] with orderedNewIds[i]. For example, old {5,9} and new {9,12} copy
     * 5 to 9 and 9 to 12, then delete 5 and keep 9.
     */
    public static void saveAll(Context context, int[] widgetIds, int[] orderedNewIds) {
        int l= widgetIds.length;
        JsonPrefs prefs= ContextCache.getOrCreate(context, "jpref", "widget_quick_profile_switch");

        // Create a map WidgetId -> Prefs
        SparseArray<WidgetQuickProfileSwitch> widgetPrefMap= new SparseArray<>();
        // Every old id's object is built before any write, so the copy loop reads these objects,
        // not entries it overwrites.
        for (int widget: widgetIds) {
            widgetPrefMap.put(widget, new WidgetQuickProfileSwitch(context, prefs, widget));
        }

        // Copy prefs from widgetPrefMap: wid->pref with wid=widgetIds[i] into nwid->pref with nwid=orderedNewIds[i]
        for (int i=0; i<l; ++i) {
            int oldWid= widgetIds[i];
            int newWid= orderedNewIds[i];

            WidgetQuickProfileSwitch toCopy, nPrefs;
            nPrefs= new WidgetQuickProfileSwitch(newWid, toCopy= widgetPrefMap.get(oldWid));
            nPrefs.showOpts= toCopy.showOpts;

            JsonPrefs aPrefs= ContextCache.getOrCreate(context, "jpref", "widget_quick_profile_switch");
            JsonPrefs.Editor aEd= aPrefs.new Editor();
            nPrefs.save(aEd);

            // load reads this same "tat" key back into showOpts.
            aEd.putObject(nPrefs.showOpts, WidgetPrefs.prefKey(newWid, "tat"));
            aEd.commit();
        }

        // Now delete not referenced widget preferences
        for (int i=0; i<l; ++i) {
            int widget= widgetPrefMap.keyAt(i);
            boolean delete= true;
            for (int id: orderedNewIds)
                if (id == widget) {
                    delete= false;
                    break;
                }

            // An id that was just written to, like 9 above, is in orderedNewIds and so survives.
            if (delete) {
                WidgetPrefs toDelete= widgetPrefMap.valueAt(i);
                JsonPrefs aPrefs= ContextCache.getOrCreate(context, "jpref", "widget_quick_profile_switch");
                JsonPrefs.Editor aEd= aPrefs.new Editor();
                toDelete.delete(aEd);
                // The "tat" entry is removed along with the base preferences.
                aEd.removeKey(WidgetPrefs.prefKey(toDelete.widgetId, "tat"));
                aEd.commit();
            }
        }
    }

    @Override
    public final void load(Context context, JsonPrefs prefs) {
        super.load(context, prefs);

        showOpts= prefs.getString(WidgetPrefs.prefKey(widgetId, "tat"), "show_opts");
    }

    public WidgetQuickProfileSwitch(Context context, JsonPrefs p, int wid) {
        super(context, p, wid);
    }

    public WidgetQuickProfileSwitch(int wid, WidgetPrefs prefToClone) {
        super(wid, prefToClone);
    }
}
