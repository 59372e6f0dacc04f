/*
 * Deletes the stored settings of each given widget id by loading each widget's WidgetSettings
 * record and then deleting it with the same context.
 */
package com.lorsaza.gphone.ap.appwidget;

import android.content.Context;

import unnamed.WidgetSettings;

public final class DeleteWidgetSettingsTask implements Runnable {
	public final int[] appWidgetIds;
	public final Context context;

	public DeleteWidgetSettingsTask(Context context, int[] appWidgetIds) {
		this.appWidgetIds = appWidgetIds;
		this.context = context;
	}

	@Override
	public final void run() {
		for (int id : this.appWidgetIds) {
			WidgetSettings.load(this.context, id).delete(this.context);
		}
	}
}
