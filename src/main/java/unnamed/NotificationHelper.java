/*
 * Builds, posts and cancels the app's status notifications and creates the Android notification
 * channels they use. A caller builds a ChannelNotificationBuilder on the channel id that
 * NotificationChannels.createChannel returns, gives it a group through applyChannel, then posts it
 * with postNoty, which goes through showNoty to showNotyNow. An immediate post, or a cancel
 * through hideNoty of an active notification, with any id but 207 calls updateSummary, which
 * reschedules the shared ProfileNotyTask so the bundle summary 207 is recomputed. Notice 101
 * reports that rules are switched off, and notice 102, posted from noActiveRuleTask, reports that
 * rules are on but none is running. Each is shown when its preference conditions hold and
 * notifications are enabled, and hidden when the conditions fail.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.util.Pair;

import androidx.annotation.ColorInt;
import androidx.collection.ArraySet;
import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.main.MainWnd;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

public final class NotificationHelper {

    /**
     * Target handler for the (id, notification) pairs that showNoty posts with a positive delay.
     */
    public static final ShowNotyHandler showNotyHandler;

    /**
     * Created once in the static block; scheduleNoActiveCheck removes and reposts this same
     * object, so the one instance must be kept for the removal to match.
     */
    public static final BaseComponent noActiveRuleTask;

    /**
     * Shows notice 101 when notify_rule_disabled is on and enable_rule is off, both defaulting to
     * false, and cancels it in every other case. When the conditions hold but app notifications
     * are disabled it returns without cancelling, so a notice already shown stays.
     */
    public static void notifyRuleDisabled(Context ctx) {
        if (PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("notify_rule_disabled", false) &&
                !PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("enable_rule", false)) {
            if (!NotificationHelper2.areNotificationsEnabled(ctx)) {
                return;
            }
            Intent intent = new Intent(ctx, PrefWnd.class);
            PendingIntent pendingIntent = PendingIntentFactory.createActivityPendingIntent(ctx, intent);
            int id = 101;
            // The channel id returned by createChannel is used rather than the requested string,
            // because createChannel can hand back another channel for ids it does not know.
            ChannelNotificationBuilder builder = new ChannelNotificationBuilder(ctx, NotificationChannels.createChannel(ctx, "enable_rule_disabled"));
            @ColorInt int color = CoroutineUtils2.getSurfaceColor(ctx);
            builder.setColor(color);
            builder.setSmallIcon(2131231013);
            builder.setCategory("status");
            builder.setPriority(0);
            // With noty_sticky on the notice is ongoing and cannot be swiped away; autoCancel
            // false keeps it after a tap, and onlyAlertOnce keeps reposts from alerting again.
            boolean isSticky = PreferenceManager.getDefaultSharedPreferences(ctx)
                    .getBoolean("noty_sticky", false);
            builder.setOngoing(isSticky);
            builder.setAutoCancel(false);
            builder.setOnlyAlertOnce(true);
            CharSequence title = ctx.getString(2131886960);
            title = (title);
            builder.setContentTitle(title);
            CharSequence text = ctx.getString(2131886959);
            text = (text);
            builder.setContentText(text);
            builder.setContentIntent(pendingIntent);
            NotificationHelper2.applyLegacyImportance(-1, builder);
            // The group must be set on the builder before postNoty, which builds the notification
            // from it; for 101 the group is enable_rule_disabled.
            applyChannel(id, builder);
            postNoty(id, builder);
        } else {
            // Conditions do not hold: hideNoty cancels 101 only if it is currently active.
            int id = 101;
            hideNoty(id);
        }
    }

    /**
     * Returns false without posting when app notifications are disabled. A positive delay hands
     * the pair to showNotyHandler on the worker handler and returns true at once, before anything
     * is shown; zero or a negative delay posts now through showNotyNow with summary scheduling on
     * and returns its result.
     */
    public static boolean showNoty(int id, Notification noty, long delayMillis) {
        if (!NotificationHelper2.areNotificationsEnabled(CoreApp.InstanceHolder.getInstance())) {
            return false;
        }
        if (delayMillis > 0) {
            WorkerHandler workerHandler = WorkerHandler.INSTANCE;
            Pair<Integer, Notification> pair = new Pair<>(id, noty);
            workerHandler.postDelayedWithToken(showNotyHandler, pair, delayMillis);
        } else {
            return showNotyNow(id, noty, true);
        }
        return true;
    }

    /**
     * Ensures the ten action-type channels exist and returns their ids in order, index i holding
     * show_noty_action_type_i, so index 3 holds show_noty_action_type_3; below API 26 the ids come
     * back without anything being created.
     */
    public static String[] getActionTypeNames(Context context) {
        String[] result = new String[10];
        for (int i = 0; i < result.length; i++) {
            String name = NotificationChannels.createActionChannel(context, i);
            result[i] = name;
        }
        return result;
    }

    /**
     * Notification groups and bundle summaries are used only from API 24; below that every bundle
     * preference reads as off.
     */
    public static boolean isGroupSupported() {
        return Build.VERSION.SDK_INT >= 24;
    }

    /**
     * Sets the notification's group, not its channel, from id and the bundle preferences; key is
     * appended to the group name for ids 104, 105 and 106. Ids outside the switch get no group,
     * and only 207 becomes a group summary.
     */
    public static void assignChannelId(ChannelNotificationBuilder builder, int id, long key) {
        String channelId = null;
        CoreApp instance = CoreApp.InstanceHolder.getInstance();
        boolean groupSupported = isGroupSupported();
        boolean profileBundle;
        // profile_noty_bundle defaults to true, so from API 24 profile notices are bundled unless
        // the user turns it off.
        if (!groupSupported) {
            profileBundle = false;
        } else {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(instance);
            profileBundle = sp.getBoolean("profile_noty_bundle", true);
        }
        // The last-activated notice bundles only when both its enable and bundle preferences are
        // on; both default to true.
        boolean lastBundle;
        if (!isGroupSupported()) {
            lastBundle = false;
        } else {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(instance);
            if (sp.getBoolean("noty_last_activated_profile_enable", true)) {
                lastBundle = true;
            } else {
                lastBundle = false;
            }
            if (lastBundle) {
                SharedPreferences sp2 = PreferenceManager.getDefaultSharedPreferences(instance);
                lastBundle = sp2.getBoolean("noty_last_activated_profile_bundle", true);
            }
        }
        boolean quickBundle;
        if (!isGroupSupported()) {
            quickBundle = false;
        } else {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(instance);
            // The quick-button notice is bundled only when it is enabled and its bundle
            // preference is on. Both preferences default to false.
            if (sp.getBoolean("noty_quick_btn_enable", false)) {
                SharedPreferences sp2 = PreferenceManager.getDefaultSharedPreferences(instance);
                quickBundle = sp2.getBoolean("noty_quick_btn_bundle", false);
            } else {
                quickBundle = false;
            }
        }
        // Example with default preferences on API 24: profileBundle and lastBundle are true, so
        // 103, 104 and 105 go to prof_rule_group while 205 keeps quick_btns because quickBundle is
        // false. Below API 24 all three are false, so applyChannel(104, b) gives profile_0.
        switch (id) {
            case 106:
                channelId = "noty_" + key;
                break;
            // Rule and profile notices join the shared group when any one of the three bundle
            // modes is on, the same test ProfileNotyTask makes before hiding the summary.
            case 105:
                if (!profileBundle && !quickBundle && !lastBundle) {
                    channelId = "rule_" + key;
                } else {
                    channelId = "prof_rule_group";
                }
                break;
            case 104:
                if (!profileBundle && !quickBundle && !lastBundle) {
                    channelId = "profile_" + key;
                } else {
                    channelId = "prof_rule_group";
                }
                break;
            case 103:
                if (lastBundle) {
                    channelId = "prof_rule_group";
                } else {
                    channelId = "profile_last_activated";
                }
                break;
            case 102:
                channelId = "no_active_rule";
                break;
            case 101:
                channelId = "enable_rule_disabled";
                break;
            // 207 is the summary of the shared group; it gets the same group name and is flagged
            // as summary below.
            case 207:
                channelId = "prof_rule_group";
                break;
            case 205:
                if (quickBundle) {
                    channelId = "prof_rule_group";
                } else {
                    channelId = "quick_btns";
                }
                break;
        }
        if (channelId == null) {
            return;
        }
        builder.setGroup(channelId);
        if (id == 207) {
            builder.setGroupSummary(true);
        }
    }

    /**
     * Applies the group rules with key 0, so 106, and 104 or 105 outside the shared group, get
     * names ending in _0.
     */
    public static void applyChannel(int id, ChannelNotificationBuilder builder) {
        assignChannelId(builder, id, 0L);
    }

    /**
     * Does nothing below API 24. Otherwise the shared ProfileNotyTask is taken off the worker
     * handler and posted again one second later, so calls made within that second leave a single
     * pending recount of the summary.
     */
    public static void updateSummary() {
        if (!isGroupSupported()) {
            return;
        }
        ProfileNotyHolder holder = ProfileNotyHolder.instance;
        ProfileNotyTask task = holder.task;
        if (Build.VERSION.SDK_INT >= 24) {
            long delayMillis = 1000;
            WorkerHandler workerHandler = WorkerHandler.INSTANCE;
            workerHandler.removeCallbacks2(task);
            workerHandler.postDelayed2(task, delayMillis);
        }
    }

    /**
     * Same remove-then-post pattern as updateSummary with a 500 ms delay; the task shows or hides
     * notice 102 when it runs.
     */
    public static void scheduleNoActiveCheck() {
        WorkerHandler workerHandler = WorkerHandler.INSTANCE;
        BaseComponent task = noActiveRuleTask;
        workerHandler.removeCallbacks2(task);
        workerHandler.postDelayed2(task, 500L);
    }

    /**
     * Creates the app's channels on first request and returns the channel id a builder should use.
     */
    public static final class NotificationChannels extends NotificationHelper2.NotificationChannels {

        public static String createActionChannel(Context context, int type) {
            String key = "show_noty_action_type_" + type;
            return createChannel(context, key);
        }

        /**
         * Known ids are recorded through markChannelCreated and built with their own name,
         * importance and lockscreen settings; later calls return early at isChannelCreated, so
         * values read from preferences here, such as importance, take effect only when the channel
         * is first made. Any other id is not created: the method returns what ensureChannel gives
         * for bl_misc, so callers must use the returned value rather than the argument.
         */
        public static String createChannel(Context context, String id) {
            // Channels exist only from API 26; below it the id is handed back and used as is.
            if (Build.VERSION.SDK_INT < 26) {
                return id;
            }
            if (NotificationHelper2.NotificationChannels.isChannelCreated(id)) {
                return id;
            }
            String key = "show_noty_action_type_";
            // Action-type channels are low importance without badges and sit in the
            // show_noty_action_group group, whose existence is checked through isChannelCreated
            // under a lock on NotificationHelper2.NotificationChannels and recorded by
            // markActionGroupShown.
            if (id.startsWith(key)) {
                // Marked before the channel is built, so a second call for the same id returns at
                // the isChannelCreated check above.
                NotificationHelper2.NotificationChannels.markChannelCreated(id);
                String name = NotificationHelper.formatChannelName(context, id);
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel channel = new NotificationChannel(id, name, importance);
                channel.setShowBadge(false);
                String groupId = null;
                if (Build.VERSION.SDK_INT >= 26) {
                    String key2 = "show_noty_action_group";
                    boolean isShown = false;
                    synchronized (NotificationHelper2.NotificationChannels.class) {
                        isShown = NotificationHelper2.NotificationChannels.isChannelCreated(key2);
                    }
                    if (!isShown) {
                        NotificationHelper2.NotificationChannels.markActionGroupShown();
                        LocaleManager2.getAppLocale();
                        String join = StringJoiner.concat4(context.getString(2131886600), " (", context.getString(2131886130), ")");
                        NotificationChannelGroup groupChannel = new NotificationChannelGroup(key2, join);
                        if (Build.VERSION.SDK_INT >= 26) {
                            NotificationManager manager =
                                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            manager.createNotificationChannelGroup(groupChannel);
                        }
                    }
                    groupId = key2;
                }
                if (groupId != null) {
                    channel.setGroup(groupId);
                }
                NotificationHelper2.NotificationChannels.createChannel(context, channel);
                return id;
            }
            String profileRuleKey = "profile_and_rule";
            boolean equals = profileRuleKey.equals(id);
            if (equals) {
                NotificationHelper2.NotificationChannels.markChannelCreated(id);
                int notyPriority = PrefWnd.getProfileNotyPriority(context);
                int importance;
                // Maps the stored notification priority onto a channel importance: PRIORITY_MIN
                // gives IMPORTANCE_MIN, PRIORITY_MAX gives only IMPORTANCE_DEFAULT, and any other
                // value, such as PRIORITY_HIGH, gives IMPORTANCE_LOW.
                if (NotificationCompat.PRIORITY_MIN == notyPriority) {
                    importance = NotificationManager.IMPORTANCE_MIN;
                } else if (NotificationCompat.PRIORITY_MAX == notyPriority) {
                    importance = NotificationManager.IMPORTANCE_DEFAULT;
                } else {
                    importance = NotificationManager.IMPORTANCE_LOW;
                }
                String channelName = context.getString(2131887067);
                NotificationChannel channel = new NotificationChannel(id, channelName, importance);
                boolean lockscreenPref = PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean("profile_noty_sensitive", false);
                // With profile_noty_sensitive on, the notification is hidden from the lock screen
                // entirely; off, its full content is shown there.
                int visibility = lockscreenPref ? NotificationCompat.VISIBILITY_SECRET : NotificationCompat.VISIBILITY_PUBLIC;
                channel.setLockscreenVisibility(visibility);
                channel.setSound(null, null);
                channel.enableLights(false);
                channel.setShowBadge(false);
                NotificationHelper2.NotificationChannels.createChannel(context, channel);
                return id;
            }
            // Quick-button and last-activated channels use the same priority mapping with their
            // own preferences, but are always secret on the lock screen.
            String quickBtnsKey = "quick_btns";
            boolean equals1 = quickBtnsKey.equals(id);
            if (equals1) {
                NotificationHelper2.NotificationChannels.markChannelCreated(id);
                int notyPriority = PrefWnd.getNotyQuickBtnPriority(context);
                int importance;
                if (NotificationCompat.PRIORITY_MIN == notyPriority) {
                    importance = NotificationManager.IMPORTANCE_MIN;
                } else if (NotificationCompat.PRIORITY_MAX == notyPriority) {
                    importance = NotificationManager.IMPORTANCE_DEFAULT;
                } else {
                    importance = NotificationManager.IMPORTANCE_LOW;
                }
                String channelName = context.getString(2131887072);
                NotificationChannel channel = new NotificationChannel(id, channelName, importance);
                int visibility = NotificationCompat.VISIBILITY_SECRET;
                channel.setLockscreenVisibility(visibility);
                channel.setSound(null, null);
                channel.enableLights(false);
                channel.setShowBadge(false);
                NotificationHelper2.NotificationChannels.createChannel(context, channel);
                return id;
            }
            String lastKey = "profile_last_activated";
            boolean equals2 = lastKey.equals(id);
            if (equals2) {
                NotificationHelper2.NotificationChannels.markChannelCreated(id);
                int notyPriority = PrefWnd.getLastActivatedProfilePriority(context);
                int importance;
                if (NotificationCompat.PRIORITY_MIN == notyPriority) {
                    importance = NotificationManager.IMPORTANCE_MIN;
                } else if (NotificationCompat.PRIORITY_MAX == notyPriority) {
                    importance = NotificationManager.IMPORTANCE_DEFAULT;
                } else {
                    importance = NotificationManager.IMPORTANCE_LOW;
                }
                String channelName = context.getString(2131887058);
                NotificationChannel channel = new NotificationChannel(id, channelName, importance);
                int visibility = NotificationCompat.VISIBILITY_SECRET;
                channel.setLockscreenVisibility(visibility);
                channel.setSound(null, null);
                channel.enableLights(false);
                channel.setShowBadge(false);
                NotificationHelper2.NotificationChannels.createChannel(context, channel);
                return id;
            }
            // Notices 101 and 102 get fixed low-importance channels with a description,
            // independent of any priority preference.
            String disabledKey = "enable_rule_disabled";
            boolean equals3 = disabledKey.equals(id);
            if (equals3) {
                NotificationHelper2.NotificationChannels.markChannelCreated(id);

                String channelName = context.getString(2131887064);
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel channel = new NotificationChannel(id, channelName, importance);
                channel.setDescription(context.getString(2131887063));
                int visibility = NotificationCompat.VISIBILITY_SECRET;
                channel.setLockscreenVisibility(visibility);
                channel.setSound(null, null);
                channel.enableLights(false);
                channel.setShowBadge(false);
                NotificationHelper2.NotificationChannels.createChannel(context, channel);
                return id;
            }
            String noActiveKey = "no_active_rule";
            boolean equals4 = noActiveKey.equals(id);
            if (equals4) {
                NotificationHelper2.NotificationChannels.markChannelCreated(id);

                String channelName = context.getString(2131887062);
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel channel = new NotificationChannel(id, channelName, importance);
                channel.setDescription(context.getString(2131887061));
                int visibility = NotificationCompat.VISIBILITY_SECRET;
                channel.setLockscreenVisibility(visibility);
                channel.setSound(null, null);
                channel.enableLights(false);
                channel.setShowBadge(false);
                NotificationHelper2.NotificationChannels.createChannel(context, channel);
                return id;
            }
            // Among channels with fixed importance, backup_restore is the one at IMPORTANCE_MIN
            // and general_error, below, the one at IMPORTANCE_DEFAULT.
            String backupKey = "backup_restore";
            boolean equals5 = backupKey.equals(id);
            if (equals5) {
                NotificationHelper2.NotificationChannels.markChannelCreated(id);

                String channelName = context.getString(2131887044);
                int importance = NotificationManager.IMPORTANCE_MIN;
                NotificationChannel channel = new NotificationChannel(id, channelName, importance);
                int visibility = NotificationCompat.VISIBILITY_SECRET;
                channel.setLockscreenVisibility(visibility);
                channel.setSound(null, null);
                channel.enableLights(false);
                channel.setShowBadge(false);
                NotificationHelper2.NotificationChannels.createChannel(context, channel);
                return id;
            }
            String generalKey = "general_error";
            boolean equals6 = generalKey.equals(id);
            if (equals6) {
                NotificationHelper2.NotificationChannels.markChannelCreated(id);

                String channelName = context.getString(2131886282);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(id, channelName, importance);
                int visibility = NotificationCompat.VISIBILITY_SECRET;
                channel.setLockscreenVisibility(visibility);
                channel.setSound(null, null);
                channel.enableLights(false);
                channel.setShowBadge(false);
                NotificationHelper2.NotificationChannels.createChannel(context, channel);
                return id;
            }
            String miscGroup = "bl_misc";
            return NotificationHelper2.NotificationChannels.ensureChannel(context, miscGroup, null);
        }
    }

    /**
     * Builds the notification and shows it at once with summary scheduling on; a failure while
     * building is logged with the id and reported as false.
     */
    public static boolean postNoty(int id, ChannelNotificationBuilder builder) {
        try {
            Notification noty = builder.build();
            return NotificationHelper.showNoty(id, noty, 0L);
        } catch (Exception e) {
            DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "failed to show #" + id + " notification");
            return false;
        }
    }

    /**
     * Posts noty under id and returns true unless an exception is thrown; a null manager posts
     * nothing but still returns true. With schedule set and any id but 207 it then calls
     * updateSummary; the summary itself uses 207, so posting it never queues another recount of
     * itself.
     */
    public static boolean showNotyNow(int id, Notification noty, boolean schedule) {
        // The schedule flag is logged only from API 24 and for ids other than 207.
        if (Build.VERSION.SDK_INT >= 24 && id != 207) {
            String key = CoreApp.keyForCode(id);
            String logMsg = "show noty " + key + ", group (" + noty.getGroup() + ")";
            logMsg += ", show/hide summary:" + schedule;
            DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), logMsg);
        } else {
            String key = CoreApp.keyForCode(id);
            String logMsg = "show noty " + key + ", group (" + noty.getGroup() + ")";
            DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), logMsg);
        }
        try {
            NotificationManager manager = CoreApp.InstanceHolder.getInstance().getNotificationManager();
            if (manager != null) {
                manager.notify(id, noty);
            }
            if (schedule) {
                if (id != 207) {
                    updateSummary();
                }
            }
        } catch (Exception e) {
            DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "failed to show #" + id + " notification");
            return false;
        }
        return true;
    }

    /**
     * Expects an id starting with the 22-character prefix show_noty_action_type_; a shorter id
     * throws StringIndexOutOfBoundsException. The number after the prefix is shown one-based:
     * show_noty_action_type_3 becomes "<base> #4", and a suffix that is not an integer falls back
     * to 0 and becomes "#1".
     */
    public static String formatChannelName(Context context, String channelId) {
        int actionType = 0;
        String numToken = channelId.substring(22);
        try {
            int parsed = Integer.parseInt(numToken);
            actionType = parsed;
        } catch (NumberFormatException e) {
            actionType = 0;
        }
        int displayNum = actionType + 1;
        String fmtStr = "%s #%d";
        String base = context.getString(2131887221);
        Object[] fmtArgs = new Object[]{base, displayNum};
        return String.format(LocaleManager2.getAppLocale(), fmtStr, fmtArgs);
    }

    /**
     * Cancels id only when the system lists it as active, then calls updateSummary for any id but
     * 207; if id is not active nothing is cancelled and no recount is scheduled.
     */
    public static void hideNoty(final int id) {
        final NotificationManager nm = CoreApp.InstanceHolder.getInstance().getNotificationManager();
        StatusBarNotification[] arr = null;
        try {
            // A failure here, including one from a null manager, is reported and leaves arr null,
            // so the method returns below; if reporting itself throws it returns at once.
            arr = nm.getActiveNotifications();
        } catch (Exception e) {
            try {
                String msg = "getActiveNotifications";
                BaseApp.AppAccess.reportException(msg, e);
            } catch (Exception e1) {
                return;
            }
        }
        try {
            if (arr == null) {
                return;
            }
            // Stops at the first active entry whose id matches; null entries are skipped.
            for (StatusBarNotification noty : arr) {
                if (noty == null) {
                } else {
                    final int _id = noty.getId();
                    if (_id == id) {
                        String key = CoreApp.keyForCode(id);
                        DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "hide noty " + key);
                        if (nm != null) {
                            nm.cancel(id);
                        }
                        if (id != 207) {
                            updateSummary();
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // errors while hiding are ignored
        }
    }

    public static PendingIntent createMainIntent(Context context, int action, int src) {
        Intent intent = new Intent(context, MainWnd.class);
        intent.putExtra(MainWnd.EXTRA_SW, action);
        intent.putExtra(MainWnd.EXTRA_SRC, src);
        // Intent.filterEquals, which PendingIntent uses to match intents, ignores extras but
        // compares data, so copying the intent's own URI form (flag 1, URI_INTENT_SCHEME) into its
        // data makes each action and source pair a distinct PendingIntent rather than a match for
        // one made for another pair.
        String uriStr = intent.toUri(1);
        Uri data = Uri.parse(uriStr);
        intent.setData(data);
        return PendingIntentFactory.createActivityPendingIntent(context, intent);
    }

    /**
     * Holds the single ProfileNotyTask that updateSummary schedules; keeping one instance lets
     * removeCallbacks2 find the earlier post of that same object.
     */
    public static final class ProfileNotyHolder {
        public final ProfileNotyTask task = new ProfileNotyTask();

        public static final ProfileNotyHolder instance = new ProfileNotyHolder();
    }

    static {
        // Runs once when the class loads, before any method here can use the handler or the task.
        showNotyHandler = new ShowNotyHandler();
        // shows a notice while rules are on but none of them is running
        noActiveRuleTask = new BaseComponent() {
            @Override
            public final void doWork() {
                Context ctx = CoreApp.InstanceHolder.getInstance();
                // The notice needs rules enabled, notify_no_active_rule on (default false) and no
                // running rule ids; if any of these fails, 102 is hidden below.
                if (PrefWnd.isEnableRule(ctx)
                        && PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("notify_no_active_rule", false)
                        && RuleManager.Holder.INSTANCE.runningRuleIds.size() <= 0) {
                    // Notifications disabled: returns without hiding, so a notice 102 already
                    // shown stays.
                    if (!NotificationHelper2.areNotificationsEnabled(ctx)) {
                        return;
                    }
                    PendingIntent pendingIntent = createMainIntent(ctx, 0, 5);
                    int id = 102;
                    ChannelNotificationBuilder builder = new ChannelNotificationBuilder(ctx, NotificationChannels.createChannel(ctx, "no_active_rule"));
                    builder.setColor(CoroutineUtils2.getSurfaceColor(ctx));
                    builder.setSmallIcon(2131231013);
                    builder.setCategory("status");
                    builder.setPriority(0);
                    boolean isSticky = PreferenceManager.getDefaultSharedPreferences(ctx)
                            .getBoolean("noty_sticky", false);
                    builder.setOngoing(isSticky);
                    builder.setAutoCancel(false);
                    builder.setOnlyAlertOnce(true);
                    builder.setContentTitle(ctx.getString(2131886964));
                    builder.setContentText((ctx.getString(2131886963)));
                    builder.setContentIntent(pendingIntent);
                    NotificationHelper2.applyLegacyImportance(-1, builder);
                    applyChannel(id, builder);
                    postNoty(id, builder);
                    return;
                }
                hideNoty(102);
            }
        };
    }
}
