/*
 * Builds an ongoing notification with up to six profile buttons, taken from ProfileManager's
 * profile list and from default-preference settings, and keeps it current through a debounced
 * redraw. Each of the three bus callbacks calls Refresher.schedule. Refresher.schedule drops any
 * pending run and posts the task 500 ms later on the BooleanFlag.DISABLED handler. When the task
 * runs, it reads the active flag of Holder.INSTANCE. If the flag is false it hides notification
 * 205; otherwise it rebuilds the notification with buildNotification and shows it under the same
 * id 205.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;
import com.lorsaza.gphone.ap.wnd.ShowDialogDummyWnd;


/**
 * Builds the "quick buttons" notification — a row of six profile buttons —
 * and refreshes it when one of the subscribed bus events arrives.
 */
public final class QuickButtonsNotification {

    /** Whether the notification should be shown. */
    public boolean active;

    /** Debouncer that coalesces multiple bus events into a single redraw. */
    public final Refresher refresher = new Refresher();

    /**
     * Builds the Notification with all 6 quick buttons.
     */
    public static Notification buildNotification(ContextWrapper context) {
        // This flag picks one of two layouts, and later chooses between setContent and a custom
        // content view with the decorated style.
        final boolean newApi = DeviceChecks.isTargetAtLeast31(context);

        CoreApp.InstanceHolder.getInstance().getClass();
        final ProfileManager pm = ProfileManager.Holder.INSTANCE;

        RemoteViews views = new RemoteViews(context.getPackageName(), !newApi ? 2131493148 : 2131493149);

        // These five parallel arrays are indexed by slot, so entry i in each array belongs to
        // button i. Each array must keep six entries to match the loop bound.
        int[] btnId = {2131296448, 2131296450, 2131296452, 2131296454, 2131296456, 2131296458};
        int[] iconId = {2131296447, 2131296449, 2131296451, 2131296453, 2131296455, 2131296457};
        int[] noteBgId = {2131296416, 2131296417, 2131296418, 2131296419, 2131296420, 2131296421};
        int[] noteMarkId = {2131296499, 2131296500, 2131296501, 2131296502, 2131296503, 2131296504};
        int[] noteTxtId = {2131297242, 2131297243, 2131297244, 2131297245, 2131297246, 2131297247};

        final Profile actProfile = ProfileManager.getLastActivatedProfile(context);
        final Boolean root = PrefWnd.rootAccessCache;
        // Despite the name, this value is only the text color applied to profile names.
        final int bgColorI = PreferenceManager.getDefaultSharedPreferences(context).getInt("noty_quick_btn_text_color", context.getColor(2131101413));
        final boolean showName = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("noty_quick_btn_show_name", true);
        final boolean iconDefColor = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("noty_quick_btn_icon_default_color", true);
        final int iconFColorI;
        // With default icon colors on, both icon colors stay 0 and each slot's background comes
        // from its profile color instead.
        if (iconDefColor) {
            iconFColorI = 0;
        } else {
            iconFColorI = PreferenceManager.getDefaultSharedPreferences(context).getInt("noty_quick_btn_icon_fg_color", Color.WHITE);
        }
        final int iconBColorI;
        if (iconDefColor) {
            iconBColorI = 0;
        } else {
            iconBColorI = PreferenceManager.getDefaultSharedPreferences(context).getInt("noty_quick_btn_icon_bg_color", context.getColor(2131099993));
        }

        // Slot i always shows the profile at list position i, so profiles past the sixth never get
        // a button.
        for (int i = 0; i < 6; ++i) {
            int btnIcon = btnId[i];
            int iconRid = iconId[i];
            int noteBgRid = noteBgId[i];
            int noteMarkRid = noteMarkId[i];
            int noteTxtRid = noteTxtId[i];

            Profile profile;
            {
                // The size check and the get run under listLock so both see the same list; with
                // four profiles, for example, slots 4 and 5 get null and are hidden.
                final Object listLockX = pm.listLock;
                synchronized (listLockX) {
                    if (i >= 0 && i < pm.profiles.size()) {
                        profile = pm.profiles.get(i);
                    } else {
                        profile = null;
                    }
                }
            }
            if (profile == null) {
                views.setOnClickPendingIntent(iconRid, null);
                // Visibility 4 is View.INVISIBLE, so an empty slot still keeps its space in the
                // row.
                views.setViewVisibility(noteBgRid, 4);
                views.setViewVisibility(iconRid, 4);
                views.setViewVisibility(noteMarkRid, 4);
                views.setViewVisibility(noteTxtRid, 4);
                continue;
            }

            final int bgColor;
            if (iconDefColor) {
                // The profile's own color is used with full alpha as the slot tint.
                bgColor = CoroutineUtils2.withAlpha(profile.color, 1.0F);
            } else {
                bgColor = iconBColorI;
            }
            final int fgColor = iconDefColor ? 0 : iconFColorI;
            views.setInt(noteBgRid, "setColorFilter", bgColor);
            views.setViewVisibility(noteBgRid, 0);
            views.setImageViewResource(iconRid, profile.iconRes);
            views.setInt(iconRid, "setColorFilter", fgColor);

            final Intent di = ShowDialogDummyWnd.createIntent(context, profile.id, false, 0);
            // Setting the data to the intent's own URI makes each profile's intent differ under
            // Intent.filterEquals, so the PendingIntents for different slots are not merged into
            // one.
            di.setData(Uri.parse(di.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent pi = PendingIntentFactory.createActivityPendingIntent(context, di);
            views.setOnClickPendingIntent(btnIcon, pi);
            views.setViewVisibility(iconRid, 0);

            // Profiles are matched by id, and the active profile's mark reuses the slot's
            // background tint.
            if (actProfile != null && actProfile.id == profile.id) {
                views.setInt(noteMarkRid, "setColorFilter", bgColor);
                views.setViewVisibility(noteMarkRid, 0);
            } else {
                views.setViewVisibility(noteMarkRid, 4);
            }

            if (showName) {
                views.setTextViewText(noteTxtRid, profile.name);
                views.setTextColor(noteTxtRid, bgColorI);
                views.setViewVisibility(noteTxtRid, 0);
            } else {
                // Visibility 8 is View.GONE, so hidden names free their space, unlike empty slots.
                views.setViewVisibility(noteTxtRid, 8);
            }
        }

        // The small icon follows the last activated profile and falls back to a fixed drawable
        // when there is none.
        int iconResId = actProfile != null ? actProfile.iconRes : 2131231013;
        PendingIntent pi = NotificationHelper.createMainIntent(context, 1, 7);

        ChannelNotificationBuilder builder = new ChannelNotificationBuilder(context,
                NotificationHelper.NotificationChannels.createChannel(context, "quick_btns"));
        builder.setOngoing(true);
        builder.setPriority(PrefWnd.getNotyQuickBtnPriority(context));
        builder.setSmallIcon(iconResId);
        builder.setWhen(0);
        builder.setContentTitle(context.getString(2131887072));
        builder.setContentIntent(pi);
        NotificationHelper2.applyLegacyImportance(-1, builder);

        NotificationHelper.applyChannel(205, builder);

        final int bkColor;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The transparent-background preference forces alpha 0, which the check below treats the
        // same as a chosen color whose alpha is 0.
        if (prefs.getBoolean("noty_quick_btn_trans_bg", false)) {
            bkColor = 0;
        } else {
            bkColor = prefs.getInt("noty_quick_btn_bg_color", context.getColor(2131101412));
        }
        boolean transparentBg = Color.alpha(bkColor) == 0;
        if (transparentBg) {
            // With no visible background, the background view is removed rather than tinted.
            views.setViewVisibility(2131297280, 8);
        } else {
            views.setInt(2131297280, "setColorFilter", bkColor);
        }
        if (!newApi) {
            builder.setContent(views);
        } else {
            // Colorizing needs at least alpha 16 and an opaque form other than white; for example,
            // 0x80FFFFFF becomes white after the alpha is raised to 255, so it stays uncolorized.
            if (!transparentBg && Color.alpha(bkColor) >= 16) {
                final int adjusted = ColorUtils2.withAlpha(bkColor, 255);
                if (adjusted != Color.WHITE) {
                    builder.setColor(bkColor);
                    builder.setColorized(true);
                }
            }
            builder.setCustomContentView(views);
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        }
        return builder.build();
    }

    /** Bus callback; schedules a notification refresh. */
    public void onEventMainThread(ActionProfileNotifier event) {
        // Each event restarts the 500 ms delay, so a burst of events causes one rebuild.
        refresher.schedule();
    }

    /** Bus callback; schedules a notification refresh. */
    public void onEventMainThread(StateHolder event) {
        refresher.schedule();
    }

    /** Bus callback; schedules a notification refresh. */
    public void onEventMainThread(LastProfileNotifier event) {
        refresher.schedule();
    }

    public static final class Holder {
        public static final QuickButtonsNotification INSTANCE = new QuickButtonsNotification();
    }

    public static final class Refresher {
        public final DeferredRunnable task = new DeferredRunnable() {
            @Override
            public final void doWork() {
                // This clears any copy of the task still queued, so a run never leaves a second
                // one behind.
                BooleanFlag.DISABLED.removeCallbacks(QuickButtonsNotification.Refresher.this.task);

                QuickButtonsNotification ctx = Holder.INSTANCE;
                // When the notification is inactive, the task hides id 205 instead of rebuilding
                // it.
                if (!ctx.active) {
                    NotificationHelper.hideNoty(205);
                    return;
                }

                CoreApp app = CoreApp.InstanceHolder.getInstance();
                // With notifications disabled, the task neither builds nor shows anything, so the
                // notification is left as it is.
                if (!NotificationHelper2.areNotificationsEnabled(app)) {
                    return;
                }

                try {
                    Notification noti = QuickButtonsNotification.buildNotification(app);
                    NotificationHelper.showNoty(205, noti, 0L);
                } catch (Exception ex) {
                }
            }
        };

        /**
         * Removing the task before posting it debounces: events at 0, 100 and 200 ms give one run
         * at 700 ms.
         */
        public final void schedule() {
            MainHandler handler = BooleanFlag.DISABLED;
            handler.removeCallbacks(task);
            handler.postDelayed(task, 500L);
        }
    }

}
