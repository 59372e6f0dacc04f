/*
 * App widget provider for the 1x1 quick profile switch. Updates, restores and deletions are each
 * wrapped in a task and passed to AsyncRunner.execute with the application context. A custom
 * broadcast for a changed last activated profile refreshes every placed widget through
 * RefreshAllWidgetsTask. updateWidget builds two per-widget pending intents: one opens the
 * configuration window, and the other starts ShowDialogDummyWnd with a duration parsed from the
 * widget's show option. It then hands the drawing to LastActivatedProfile1x1WidgetProvider.
 */
package com.lorsaza.gphone.ap.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorsaza.gphone.ap.wnd.PrefWnd;
import com.lorsaza.gphone.ap.wnd.ShowDialogDummyWnd;

import unnamed.AsyncRunner;
import unnamed.ContextCache;
import unnamed.PendingIntentFactory;
import unnamed.WidgetQuickProfileSwitch;

public final class QuickProfileSwitch1x1WidgetProvider extends AppWidgetProvider {
	public static final int DEFAULT_REQUEST_CODE = 0;

	public QuickProfileSwitch1x1WidgetProvider() {
		super();
	}

	public static void updateWidget(Context context, AppWidgetManager widgetMgr, int appWidgetId) {
		final WidgetQuickProfileSwitch settings = new WidgetQuickProfileSwitch(context,
				ContextCache.getOrCreate(context, "jpref", "widget_quick_profile_switch"),
				appWidgetId);
		Intent configIntent = new Intent(context, QuickProfileSwitch1x1WidgetConfWnd.class);
		configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// data uri makes the intent unique per widget
		configIntent.setData(Uri.parse(configIntent.toUri(Intent.URI_INTENT_SCHEME)));
		final PendingIntent cfgClickPi = PendingIntentFactory.createActivityPendingIntent(context, configIntent);

		// The widget's stored show option is turned into the duration carried as the action id
		// extra.
		final int duration = PrefWnd.parseDuration(settings.showOpts);
		Intent intent = new Intent(context, ShowDialogDummyWnd.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(ShowDialogDummyWnd.EXTRA_ACTION, 2);
		intent.putExtra(ShowDialogDummyWnd.EXTRA_ACTION_ID, duration);
		// The same per-widget data URI trick as above keeps this pending intent from being shared
		// with other widgets whose intents differ only in extras.
		intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
		final PendingIntent namedPi = PendingIntentFactory.createActivityPendingIntent(context, intent);

		LastActivatedProfile1x1WidgetProvider.updateWidgetViews(context, widgetMgr, appWidgetId, settings, cfgClickPi, namedPi);
	}

	/**
	 * Returns null, never an empty array, when the context is null, the lookup throws, or no
	 * widgets are placed, so callers must check for null.
	 */
	public final static int[] getWidgetIds(Context context) {
		int widgetIds[] = null;
		if (context == null) {
			return widgetIds;
		}

		try {
			final AppWidgetManager appWidgetMgr = AppWidgetManager.getInstance(context);
			final ComponentName thisWidget = new ComponentName(context, QuickProfileSwitch1x1WidgetProvider.class);
			widgetIds = appWidgetMgr.getAppWidgetIds(thisWidget);
		} catch (Exception e) {
		}
		if (widgetIds == null || widgetIds.length <= 0) {
			widgetIds = null;
		}
		return widgetIds;
	}

	@Override
	public final void onDeleted(Context context, int[] appWidgetIds) {
		// The application context is passed so the queued task does not keep the receiver's
		// context after this callback returns.
		context = context.getApplicationContext();
		AsyncRunner.execute(this, new ClearWidgetSettingsTask(context, appWidgetIds));
	}

	@Override
	public final void onDisabled(Context context) {
	}

	@Override
	public final void onEnabled(Context context) {
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Broadcasts without a context, resources, intent or action are ignored before any
		// dispatch.
		if (context == null || context.getResources() == null || intent == null
				|| TextUtils.isEmpty(intent.getAction())) {
			return;
		}

		final String action = intent.getAction();
		// This action is handled here and returns before super.onReceive, so the default widget
		// dispatch never sees it.
		if ("com.lorsaza.gphone.ap.ActionLastActivatedProfileChanged".equals(action)) {
			context = context.getApplicationContext();
			AsyncRunner.execute(this, new RefreshAllWidgetsTask(context));
			return;
		}

		// Any exception from the default dispatch is caught and dropped, so a failing callback
		// does not escape the receiver.
		try {
			super.onReceive(context, intent);
		} catch (Exception e) {
		}
	}

	@Override
	public final void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
		context = context.getApplicationContext();
		// Old and new ids are both passed so the task can map each restored widget to its earlier
		// id.
		AsyncRunner.execute(this, new RestoreWidgetsTask(UpdateWidgetsTask.KIND_QUICK_SWITCH, context, oldWidgetIds, newWidgetIds));
	}

	@Override
	public final void onUpdate(Context context, AppWidgetManager appWidgetMgr, int[] appWidgetIds) {
		final int size = appWidgetIds.length;
		context = context.getApplicationContext();
		AsyncRunner.execute(this, new UpdateWidgetsTask(UpdateWidgetsTask.KIND_QUICK_SWITCH, context, appWidgetMgr, appWidgetIds));
	}
}
