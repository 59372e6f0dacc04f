/*
 * Provider for the 1x1 profile widget. Deletion, restore and update callbacks hand work to
 * AsyncRunner tasks using the application context. Two profile broadcasts trigger
 * PidWidgetUpdateTask instead of the base dispatch. updateWidget builds one widget's RemoteViews
 * from its stored WidgetSettings and the matching profile. getWidgetIds lists this provider's
 * widgets for those tasks and for the configuration screen's license check.
 */
package com.lorsaza.gphone.ap.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.ShowDialogDummyWnd;

import unnamed.AsyncRunner;
import unnamed.CoroutineUtils2;
import unnamed.PendingIntentFactory;
import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.WidgetSettings;

public final class Profile1x1WidgetProvider extends AppWidgetProvider {
	public static final int NONE = 0;

	@Override
	public final void onDeleted(Context context, int[] appWidgetIds) {
		AsyncRunner.execute(this, new DeleteWidgetSettingsTask(context.getApplicationContext(), appWidgetIds));
	}

	@Override
	public final void onDisabled(Context context) {
	}

	@Override
	public final void onEnabled(Context context) {
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Ignores broadcasts with a null context, resources or intent, and also those with an
		// empty action.
		if (null == context ||
				null == context.getResources() ||
				null == intent) {
			return;
		}
		final String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			return;
		} else if ("com.lorsaza.gphone.ap.evt.ActionProfileContentChanged".equals(action) ||
				"com.lorsaza.gphone.ap.ActionLastActivatedProfileChanged".equals(action)) {
			AsyncRunner.execute(this, new PidWidgetUpdateTask(context.getApplicationContext(), intent));
			return;
		}
		try {
			super.onReceive(context, intent);
		} catch (Exception ignore) {
		}
	}

	@Override
	public final void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
		AsyncRunner.execute(this, new RestoreWidgetsTask(UpdateWidgetsTask.KIND_PROFILE, context.getApplicationContext(), oldWidgetIds, newWidgetIds));
	}

	@Override
	public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		AsyncRunner.execute(this, new UpdateWidgetsTask(UpdateWidgetsTask.KIND_PROFILE, context.getApplicationContext(), appWidgetManager,
				appWidgetIds));
	}

	/**
	 * Builds a fresh RemoteViews each time and pushes it with updateAppWidget, so every field the
	 * widget shows must be set on every call.
	 */
	public static void updateWidget(Context context, AppWidgetManager widMgr, int widId) {
		WidgetSettings settings = WidgetSettings.load(context, widId);
		CoreApp.InstanceHolder.getInstance();
		Profile prof = ProfileManager.Holder.INSTANCE.findProfileById(settings.profileId);
		final String pkgName = context.getPackageName();
		RemoteViews views = new RemoteViews(pkgName, R.layout.prof_1x1_wdg);
		int bgColor = settings.backgroundColor;
		int ic = settings.iconColor;
		int textVisibility;
		if (null != prof) {
			views.setImageViewResource(R.id.prof_icon, prof.iconRes);
			Profile lap = ProfileManager.getLastActivatedProfile(context);
			// The border is shown, tinted with the background color, only when this widget's
			// profile equals the last activated profile. Otherwise, and when no profile matched,
			// it is INVISIBLE.
			if (lap != null && lap.equals(prof)) {
				textVisibility = CoroutineUtils2.withAlpha(bgColor, 1.0F);
				views.setInt(R.id.prof_border, "setColorFilter", textVisibility);
				views.setViewVisibility(R.id.prof_border, View.VISIBLE);
			} else {
				views.setViewVisibility(R.id.prof_border, View.INVISIBLE);
			}
			views.setTextViewText(R.id.txt_prof_name, prof.name);
		} else {
			views.setImageViewResource(R.id.prof_icon, R.drawable.ic_null_profile);
			views.setViewVisibility(R.id.prof_border, View.INVISIBLE);
			views.setTextViewText(R.id.txt_prof_name, context.getString(R.string.txt_prof_orig_abt));
		}
		views.setTextColor(R.id.txt_prof_name, settings.textColor);
		textVisibility = settings.enabled ? View.VISIBLE : View.GONE;
		views.setViewVisibility(R.id.txt_prof_name, textVisibility);
		// Each color's alpha goes to setAlpha, and the color passed through withAlpha with 1.0F
		// goes to setColorFilter, so transparency and tint are set by separate calls.
		views.setInt(R.id.prof_bg, "setAlpha", Color.alpha(bgColor));
		views.setInt(R.id.prof_bg, "setColorFilter", CoroutineUtils2.withAlpha(bgColor, 1.0F));
		views.setInt(R.id.prof_icon, "setAlpha", Color.alpha(ic));
		views.setInt(R.id.prof_icon, "setColorFilter", CoroutineUtils2.withAlpha(ic, 1.0F));
		Intent configIntent = new Intent(context, Profile1x1WidgetConfWnd.class);
		configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widId);
		// Intent.filterEquals ignores extras, so each widget's intent gets a data URI built from
		// the intent itself, including the widget id. This keeps the PendingIntents of different
		// widgets distinct.
		configIntent.setData(Uri.parse(configIntent.toUri(Intent.URI_INTENT_SCHEME)));
		PendingIntent pendingConfigIntent = PendingIntentFactory.createActivityPendingIntent(context,
				configIntent);
		views.setOnClickPendingIntent(R.id.txt_prof_name, pendingConfigIntent);
		views.setOnClickPendingIntent(R.id.click_area, pendingConfigIntent);
		// The settings button opens ShowDialogDummyWnd with the profile id, or with 0 when no
		// profile matched, plus this widget id.
		Intent dialogIntent = ShowDialogDummyWnd.createIntent(context, null == prof ? 0L : prof.id, true, widId);
		dialogIntent.setData(Uri.parse(dialogIntent.toUri(Intent.URI_INTENT_SCHEME)));
		views.setOnClickPendingIntent(R.id.btn_settings,
				PendingIntentFactory.createActivityPendingIntent(context, dialogIntent));
		widMgr.updateAppWidget(widId, views);
	}

	/**
	 * Returns null instead of an empty array when the context is null, the lookup throws, or no
	 * widgets exist. Callers therefore treat null as a count of zero.
	 */
	public static int[] getWidgetIds(Context context) {
		if (null == context) {
			return null;
		}
		int[] widIds = null;
		try {
			AppWidgetManager widMgr = AppWidgetManager.getInstance(context);
			widIds = widMgr.getAppWidgetIds(new ComponentName(context, Profile1x1WidgetProvider.class));
		} catch (Exception ignore) {
		}
		if (null != widIds && widIds.length > 0) {
			return widIds;
		}
		return null;
	}
}
