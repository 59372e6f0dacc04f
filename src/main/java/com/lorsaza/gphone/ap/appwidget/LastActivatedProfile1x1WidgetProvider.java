/*
 * Draws a 1x1 home-screen widget with the last activated profile's icon and name. updateWidget
 * loads the id's WidgetPrefs and builds PendingIntents for the config window and MainWnd. It
 * passes them to updateWidgetViews, which reads the profile and pushes the RemoteViews. Update,
 * restore and delete callbacks and the ActionLastActivatedProfileChanged broadcast go to
 * UpdateWidgetsTask, RestoreWidgetsTask, ClearWidgetSettings and RefreshWidgetsTask through
 * AsyncRunner. Other broadcasts go to the base class.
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
import com.lorsaza.gphone.ap.main.MainWnd;

import unnamed.AsyncRunner;
import unnamed.ContextCache;
import unnamed.CoroutineUtils2;
import unnamed.JsonPrefs;
import unnamed.PendingIntentFactory;
import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.WidgetPrefs;

public final class LastActivatedProfile1x1WidgetProvider extends AppWidgetProvider {
    public final static int defaultWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    public static void updateWidget(final Context context, final AppWidgetManager appWidgetMgr, final int appWidgetId) {
        final JsonPrefs widgets = ContextCache.getOrCreate(context, "jpref", "widget_last_activated_profile");
        final WidgetPrefs settings = new WidgetPrefs(context, widgets, appWidgetId);

        final Intent settingsIntent = new Intent(context, LastActivatedProfile1x1WidgetConfWnd.class);
        settingsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The data is the intent's URI form, which includes the widget id extra, so each widget
        // gets its own PendingIntent and its label opens the config for that id.
        settingsIntent.setData(Uri.parse(settingsIntent.toUri(Intent.URI_INTENT_SCHEME)));
        final PendingIntent settingsPendingIntent = PendingIntentFactory
                .createActivityPendingIntent(context, settingsIntent);

        final Intent mainWndIntent = new Intent(context, MainWnd.class);
        mainWndIntent.putExtra(MainWnd.EXTRA_SW, 1);
        mainWndIntent.setData(Uri.parse(mainWndIntent.toUri(Intent.URI_INTENT_SCHEME)));
        final PendingIntent mainWndPendingIntent = PendingIntentFactory
                .createActivityPendingIntent(context, mainWndIntent);

        updateWidgetViews(context, appWidgetMgr, appWidgetId, settings, settingsPendingIntent, mainWndPendingIntent);
    }

    /**
     * Callers supply both PendingIntents. settings supplies the alpha values, the text color and
     * label visibility; the profile, when present, supplies the icon, the name and the background
     * hue.
     */
    public static void updateWidgetViews(final Context context, final AppWidgetManager appWidgetMgr,
                                         final int appWidgetId, WidgetPrefs settings,
                                         final PendingIntent settingsPendingIntent,
                                         final PendingIntent mainWndPendingIntent) {
        final Profile profile = ProfileManager.getLastActivatedProfile(context);

        final int iconColor;
        final int bgColor;
        final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.last_activated_profile_1x1_widget);
        String profileName = null;

        if (profile != null) {
            // With a profile, only the alpha of settings.bgColor is kept. For example, an alpha of
            // 128 gives 128 / 255.0f ≈ 0.50 as the factor that withAlpha applies to profile.color.
            bgColor = CoroutineUtils2.withAlpha(profile.color, Color.alpha(settings.bgColor) / 255.0f);
            // The fixed color -1 replaces the hue of settings.iconColor, so only that setting's
            // alpha takes effect while a profile exists.
            iconColor = CoroutineUtils2.withAlpha(-1, Color.alpha(settings.iconColor) / 255.0f);

            rv.setImageViewResource(R.id.icon_1, profile.iconRes);
            rv.setInt(R.id.bg_tint_1, "setColorFilter", CoroutineUtils2.withAlpha(bgColor, 1.0f));
            rv.setViewVisibility(R.id.bg_tint_1, View.VISIBLE);

            profileName = profile.name;
        } else {
            bgColor = settings.bgColor;
            iconColor = settings.iconColor;

            rv.setImageViewResource(R.id.icon_1, R.drawable.profile);
            // With no profile, the tint layer is hidden but keeps its space, and the saved colors
            // are used unchanged.
            rv.setViewVisibility(R.id.bg_tint_1, View.INVISIBLE);

            profileName = context.getString(R.string.generic_no_profile);
        }

        rv.setTextViewText(R.id.text_1, profileName);
        rv.setTextColor(R.id.text_1, settings.textColor);
        rv.setViewVisibility(R.id.text_1, settings.showLabel ? View.VISIBLE : View.GONE);

        // The alpha channel goes to setAlpha and the same color at full alpha goes to the filter,
        // the same split used for the icon below.
        rv.setInt(R.id.bg_1, "setAlpha", Color.alpha(bgColor));
        rv.setInt(R.id.bg_1, "setColorFilter", CoroutineUtils2.withAlpha(bgColor, 1.0f));

        rv.setInt(R.id.icon_1, "setAlpha", Color.alpha(iconColor));
        rv.setInt(R.id.icon_1, "setColorFilter", CoroutineUtils2.withAlpha(iconColor, 1.0f));

        // clicking text will redirect to widget setting
        rv.setOnClickPendingIntent(R.id.text_1, settingsPendingIntent);
        rv.setOnClickPendingIntent(R.id.text_1_shadow, settingsPendingIntent);

        // clicking ll will redirect to main window
        rv.setOnClickPendingIntent(R.id.ll_1, mainWndPendingIntent);

        appWidgetMgr.updateAppWidget(appWidgetId, rv);
    }

    /**
     * Return null if no widget available
     */
    public static int[] getWidgetIds(Context context) {
        if (context == null) {
            return null;
        }

        int[] widgetIds = null;
        try {
            final AppWidgetManager appWidgetMgr = AppWidgetManager.getInstance(context);
            widgetIds = appWidgetMgr
                    .getAppWidgetIds(new ComponentName(context, LastActivatedProfile1x1WidgetProvider.class));
        } catch (Exception e) {
        }

        // A null context, an exception, a null array and an empty array all become null.
        return ((null == widgetIds) || (widgetIds.length <= 0)) ? null : widgetIds;
    }

    @Override
    public void onEnabled(final Context ctx) {
    }

    @Override
    public void onDisabled(final Context ctx) {
    }

    @Override
    public void onUpdate(final Context ctx, final AppWidgetManager appWidgetMgr, final int[] appWidgetIds) {
        final int N = appWidgetIds.length;
        // The redraw runs in UpdateWidgetsTask with the application context and the manager passed
        // in by the system.
        AsyncRunner.execute(LastActivatedProfile1x1WidgetProvider.this,
                new UpdateWidgetsTask(UpdateWidgetsTask.KIND_LAST_ACTIVATED, ctx.getApplicationContext(), appWidgetMgr, appWidgetIds));
    }

    @Override
    public void onRestored(final Context ctx, final int[] oldWidgetIds, final int[] newWidgetIds) {
        // Restoring must move the settings to the new ids before any redraw; RestoreWidgetsTask
        // does both.
        AsyncRunner.execute(LastActivatedProfile1x1WidgetProvider.this,
                new RestoreWidgetsTask(UpdateWidgetsTask.KIND_LAST_ACTIVATED, ctx.getApplicationContext(), oldWidgetIds, newWidgetIds));
    }

    @Override
    public void onDeleted(final Context ctx, final int[] deletedAppWidgetIds) {
        // Removes the stored settings of removed widgets so they do not linger under ids that no
        // longer exist.
        AsyncRunner.execute(LastActivatedProfile1x1WidgetProvider.this,
                new ClearWidgetSettings(ctx.getApplicationContext(), deletedAppWidgetIds));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || context.getResources() == null || intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // Handled asynchronously, and returns without calling super.
        if ("com.lorsaza.gphone.ap.ActionLastActivatedProfileChanged".equals(action)) {
            AsyncRunner.execute(LastActivatedProfile1x1WidgetProvider.this,
                    new RefreshWidgetsTask(context.getApplicationContext()));
            return;
        } else { // sync call with super
            // Any exception from the base class is swallowed.
            try {
                super.onReceive(context, intent);
            } catch (Exception e) {
            }
        }
    }
}
