package com.lorsaza.gphone.ap.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

/**
 * Redraws each given widget id using the manager captured when the task was created.
 */
public final class UpdateWidgetsTask implements Runnable {
    public final int[] ids;
    public final Context context;
    public final AppWidgetManager manager;

    public UpdateWidgetsTask(Context context, AppWidgetManager manager, int[] ids) {
        this.ids = ids;
        this.context = context;
        this.manager = manager;
    }

    @Override
    public void run() {
        for (final int appWidgetId : ids) {
            LastActivatedProfile1x1WidgetProvider.updateWidget(context, manager, appWidgetId);
        }
    }
}
