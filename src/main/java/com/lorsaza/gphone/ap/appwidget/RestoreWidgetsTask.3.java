package com.lorsaza.gphone.ap.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;

import unnamed.DiagnosticLog;
import unnamed.WidgetQuickProfileSwitch;

/**
 * Moves settings from pre-restore ids to the new ids, marks the restore as completed, then
 * redraws.
 */
public final class RestoreWidgetsTask implements Runnable {
	public final int[] oldIds;
	public final int[] newIds;
	public final Context context;

	public RestoreWidgetsTask(Context context, int[] oldIds, int[] newIds) {
		this.context = context;
		this.oldIds = oldIds;
		this.newIds = newIds;
	}

	@Override
	public final void run() {
		final Context context = this.context;
		try {
			// Settings must move first, or the redraw below would read the old ids' keys as empty.
			WidgetQuickProfileSwitch.saveAll(context, oldIds, newIds);
			final int[] appWidgetIds = QuickProfileSwitch1x1WidgetProvider.getWidgetIds(context);
			if ((appWidgetIds == null ? 0 : appWidgetIds.length) <= 0) {
				return;
			}

			final AppWidgetManager widgetMgr = AppWidgetManager.getInstance(context);

			final Bundle flagBundle = new Bundle();
			// Without this flag the host keeps treating restored widgets as pending.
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
