/*
 * Deletes the stored quick profile switch settings for each given widget id from the
 * "widget_quick_profile_switch" JSON preference store. The provider hands it to
 * AsyncRunner.execute when widgets are deleted.
 */
package com.lorsaza.gphone.ap.appwidget;

import android.content.Context;

import unnamed.ContextCache;
import unnamed.JsonPrefs;
import unnamed.WidgetPrefs;
import unnamed.WidgetQuickProfileSwitch;

public final class ClearWidgetSettingsTask implements Runnable {
	public final int[] widgetIds;
	public final Context context;

	public ClearWidgetSettingsTask(Context context, int[] widgetIds) {
		this.widgetIds = widgetIds;
		this.context = context;
	}

	@Override
	public final void run() {
		for (final int wid : widgetIds) {
			final WidgetQuickProfileSwitch settings = new WidgetQuickProfileSwitch(context,
					ContextCache.getOrCreate(context, "jpref", "widget_quick_profile_switch"),
					wid);
			final JsonPrefs prefs = ContextCache.getOrCreate(context, "jpref", "widget_quick_profile_switch");
			// A new editor is made for each widget, so each id's removals are committed on their
			// own before the next id is handled.
			final JsonPrefs.Editor editor = prefs.new Editor();
			settings.delete(editor);
			// The "tat" key is the show option that the configuration window's onPause writes, so
			// it is removed together with what settings.delete clears.
			editor.removeKey(WidgetPrefs.makeKey(settings.keyPrefix, "tat"));
			editor.commit();
		}
	}
}
