package com.lorsaza.gphone.ap.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;

import unnamed.DiagnosticLog;
import unnamed.WidgetPrefs;

/**
 * After a backup restore, settings are moved from old to new widget ids before the redraw.
 * updateWidget reads settings by the new id, so this order matters.
 */
public final class RestoreWidgetsTask implements Runnable {
    public final Context context;
    public final int[] oldIds;
    public final int[] newIds;

    public RestoreWidgetsTask(Context context, int[] oldIds, int[] newIds) {
        this.context = context;
        this.oldIds = oldIds;
        this.newIds = newIds;
    }

    @Override
    public void run() {
        final Context context = this.context;
        try {
            WidgetPrefs.saveAll(context, oldIds, newIds);

            final int[] widgetIds = LastActivatedProfile1x1WidgetProvider.getWidgetIds(context);
            final int N = (null == widgetIds) ? 0 : widgetIds.length;
            if (N > 0) {
                final AppWidgetManager appWidgetMgr = AppWidgetManager.getInstance(context);

                // mark the restore as completed for each widget
                final Bundle opts = new Bundle();
                // The host is told the restore has been handled for each placed widget.
                opts.putBoolean(AppWidgetManager.OPTION_APPWIDGET_RESTORE_COMPLETED, true);
                for (int appWidgetId : widgetIds) {
                    appWidgetMgr.updateAppWidgetOptions(appWidgetId, opts);
                }

                // refresh
                for (int appWidgetId : widgetIds) {
                    LastActivatedProfile1x1WidgetProvider.updateWidget(context, appWidgetMgr, appWidgetId);
                    DiagnosticLog.logInfo(context, "widget #" + appWidgetId + " settings restored");
                }
            }
        } catch (Throwable t) {
        }
    }
}
