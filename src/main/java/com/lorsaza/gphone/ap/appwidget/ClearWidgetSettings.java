/*
 * Deletes the saved settings of each widget id it is given, using the same JSON preference store
 * that the widget's provider and config window read. Each id gets its own editor and commit.
 * LastActivatedProfile1x1WidgetProvider queues it through AsyncRunner from onDeleted.
 */
package com.lorsaza.gphone.ap.appwidget;

import android.content.Context;

import unnamed.ContextCache;
import unnamed.JsonPrefs;
import unnamed.WidgetPrefs;

public final class ClearWidgetSettings implements Runnable {
    public final int[] ids;
    public final Context context;

    public ClearWidgetSettings(Context context, int[] ids) {
        this.ids = ids;
        this.context = context;
    }

    @Override
    public void run() {
        // clear deleted widget settings
        for (final int appWidgetId : ids) {
            final JsonPrefs widgets = ContextCache.getOrCreate(context, "jpref", "widget_last_activated_profile");
            final WidgetPrefs settings = new WidgetPrefs(context, widgets, appWidgetId);
            final JsonPrefs.Editor edit = ContextCache
                    .getOrCreate(context, "jpref", "widget_last_activated_profile").new Editor();
            // Each id is committed before the next one starts, so if a later id throws, the ids
            // before it stay deleted.
            settings.delete(edit);
            edit.commit();
        }
    }
}
