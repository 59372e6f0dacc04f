package com.lorsaza.gphone.ap.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

/**
 * Redraws the given widget ids, in order.
 */
public final class UpdateWidgetsTask implements Runnable {
	public final Context context;
	public final AppWidgetManager widgetMgr;
	public final int[] appWidgetIds;

	public UpdateWidgetsTask(Context context, AppWidgetManager appWidgetMgr, int[] appWidgetIds) {
		this.appWidgetIds = appWidgetIds;
		this.context = context;
		widgetMgr = appWidgetMgr;
	}

	@Override
	public final void run() {
		final Context context = this.context;
		for (final int appWidgetId : appWidgetIds) {
			QuickProfileSwitch1x1WidgetProvider.updateWidget(context, widgetMgr, appWidgetId);
		}
	}
}
