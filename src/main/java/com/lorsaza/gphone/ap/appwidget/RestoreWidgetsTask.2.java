package com.lorsaza.gphone.ap.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;

import unnamed.DiagnosticLog;
import unnamed.WidgetSettings;

/**
 * Moves saved settings from the old widget ids to the new ones after a backup restore, then
 * redraws every widget.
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
	public final void run() {
		Context ctx = this.context;
		int[] oldWidIds;
		int i, ii;
		try {
			WidgetSettings.restore(ctx, this.oldIds, this.newIds);
			oldWidIds = Profile1x1WidgetProvider.getWidgetIds(ctx);
			// Settings are remapped before the ids are read, so the redraw uses the restored
			// settings.
			if (null != oldWidIds && oldWidIds.length > 0) {
				AppWidgetManager widMgr = AppWidgetManager.getInstance(ctx);
				Bundle options = new Bundle();
				// Marking the restore as completed tells the host that the widget is now fully set
				// up.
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
}
