/*
 * Dispatches by kind to one of three restore routines that share a shape. Each moves saved
 * settings from old to new ids with its kind's store helper and looks up the ids now placed for
 * that provider. It then flags each restore as completed through the widget options, and finally
 * redraws and logs each id. Every routine swallows any Throwable, so a failure ends the routine
 * silently and leaves later widgets unredrawn.
 */
package com.lorsaza.gphone.ap.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;

import unnamed.DiagnosticLog;
import unnamed.WidgetPrefs;
import unnamed.WidgetQuickProfileSwitch;
import unnamed.WidgetSettings;

/**
 * After a backup restore, settings are moved from old to new widget ids before the redraw.
 * updateWidget reads settings by the new id, so this order matters. One class serves the three
 * 1x1 providers; kind (UpdateWidgetsTask.KIND_*) says whose widgets they are.
 */
public final class RestoreWidgetsTask implements Runnable {
    public final int kind;
    public final Context context;
    public final int[] oldIds;
    public final int[] newIds;

    public RestoreWidgetsTask(int kind, Context context, int[] oldIds, int[] newIds) {
        this.kind = kind;
        this.context = context;
        this.oldIds = oldIds;
        this.newIds = newIds;
    }

    @Override
    public void run() {
        // Any kind other than PROFILE or QUICK_SWITCH, including an unknown value, falls through
        // to the last-activated routine.
        if (kind == UpdateWidgetsTask.KIND_PROFILE) {
            runProfile();
        } else if (kind == UpdateWidgetsTask.KIND_QUICK_SWITCH) {
            runQuickSwitch();
        } else {
            runLastActivated();
        }
    }

    public final void runLastActivated() {
        final Context context = this.context;
        try {
            WidgetPrefs.saveAll(context, oldIds, newIds);

            // Redraws use the ids placed now rather than newIds, so every placed widget of this
            // provider is redrawn, even one outside the restored set.
            final int[] widgetIds = LastActivatedProfile1x1WidgetProvider.getWidgetIds(context);
            final int N = (null == widgetIds) ? 0 : widgetIds.length;
            if (N > 0) {
                final AppWidgetManager appWidgetMgr = AppWidgetManager.getInstance(context);

                // mark the restore as completed for each widget
                final Bundle opts = new Bundle();
                // One Bundle holds only the flag and is reused for every id;
                // OPTION_APPWIDGET_RESTORE_COMPLETED tells the host the provider has finished
                // restoring that widget.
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

	public final void runProfile() {
		Context ctx = this.context;
		int[] oldWidIds;
		int i, ii;
		try {
			WidgetSettings.restore(ctx, this.oldIds, this.newIds);
			// oldWidIds holds the ids currently placed for Profile1x1WidgetProvider, read after
			// the restore has run.
			oldWidIds = Profile1x1WidgetProvider.getWidgetIds(ctx);
			if (null != oldWidIds && oldWidIds.length > 0) {
				AppWidgetManager widMgr = AppWidgetManager.getInstance(ctx);
				Bundle options = new Bundle();
				options.putBoolean(AppWidgetManager.OPTION_APPWIDGET_RESTORE_COMPLETED, true);
				for (i = 0, ii = oldWidIds.length; i < ii; ++i) {
					widMgr.updateAppWidgetOptions(oldWidIds[i], options);
				}
				for (i = 0, ii = oldWidIds.length; i < ii; ++i) {
					Profile1x1WidgetProvider.updateWidget(ctx, widMgr, oldWidIds[i]);
					DiagnosticLog.logInfo(ctx, "widget #" + oldWidIds[i] + " settings restored");
				}
			}
		} catch (Throwable thr) {
		}
	}

	public final void runQuickSwitch() {
		final Context context = this.context;
		try {
			WidgetQuickProfileSwitch.saveAll(context, oldIds, newIds);
			final int[] appWidgetIds = QuickProfileSwitch1x1WidgetProvider.getWidgetIds(context);
			// Returns early when no widget is placed; the restored settings stay saved.
			if ((appWidgetIds == null ? 0 : appWidgetIds.length) <= 0) {
				return;
			}

			final AppWidgetManager widgetMgr = AppWidgetManager.getInstance(context);

			final Bundle flagBundle = new Bundle();
			flagBundle.putBoolean(AppWidgetManager.OPTION_APPWIDGET_RESTORE_COMPLETED, true);
			for (int wid : appWidgetIds) {
				widgetMgr.updateAppWidgetOptions(wid, flagBundle);
			}

			for (int wid : appWidgetIds) {
				QuickProfileSwitch1x1WidgetProvider.updateWidget(context, widgetMgr, wid);
				DiagnosticLog.logInfo(context, "widget #" + wid + " settings restored");
			}
		} catch (final Throwable tr) {
		}
	}
}
