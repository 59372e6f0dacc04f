/*
 * Static notification helpers for Android. NotificationChannels records in process-wide sets which
 * channel ids have been handled, and creates a small set of known channels lazily on Android O and
 * later, sending unknown ids to a fallback channel. FlagSet tests a bit field against a fixed list
 * of flags. The other methods name importance levels, apply a priority to pre-O builders, open the
 * system notification settings for the app or a channel, and report whether notifications are
 * enabled. The id sets are static and reached through methods locked on
 * NotificationChannels.class, so the record lasts only for the life of the process.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.collection.ArraySet;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

/**
 * Helper static class provides some common methods regarding notification on
 * system level.
 */
public final class NotificationHelper2 {

    public static class NotificationChannels {
        /**
         * Created on first use and only ever given the one fixed entry added by
         * markActionGroupShown.
         */
        public static ArraySet<String> shownActionGroups;
        /**
         * Ids already handled by ensureChannel; null until the first id is marked, which
         * isChannelCreated treats as an empty set.
         */
        public static ArraySet<String> createdChannelIds;

        /**
         * Returns false while the set has not been created, and also turns any exception from the
         * lookup into false.
         */
        public static synchronized boolean isChannelCreated(String channelId) {
            if (createdChannelIds == null) {
                return false;
            }
            else {
                try {
                    return createdChannelIds.contains(channelId);
                } catch (Exception e) {
                    return false;
                }
            }
        }

        /**
         * Does nothing below Android O, where NotificationChannel and createNotificationChannel
         * are not available.
         */
        public static void createChannel(Context context, NotificationChannel channel) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                        .createNotificationChannel(channel);
            }
        }

        /**
         * Shares the class lock with isChannelCreated, so the lazy creation and add cannot
         * interleave with a lookup.
         */
        public static synchronized void markChannelCreated(String channelId) {
            if (createdChannelIds == null) {
                createdChannelIds = new ArraySet<>();
            }
            createdChannelIds.add(channelId);
        }

        public static void markActionGroupShown() {
            synchronized (NotificationChannels.class) {
                if (shownActionGroups == null) {
                    shownActionGroups = new ArraySet<>();
                }
                shownActionGroups.add("show_noty_action_group");
            }
        }

        /**
         * Returns the channel id the caller should post to. Below O, or for an id already marked,
         * the id comes back unchanged. Any id not handled by a branch recurses once to "bl_misc",
         * which does have a branch, so the caller gets "bl_misc". Example on O: ensureChannel(ctx,
         * "foo", "Foo") creates the misc channel and returns "bl_misc"; later calls with "foo"
         * still recurse, because "foo" is never marked, and return "bl_misc" without creating
         * anything.
         */
        public static String ensureChannel(Context context, String channelId, String channelName) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isChannelCreated(channelId)) {
                if ("bl_run_job".equals(channelId)) {
                    // Marked before the channel is built, so later calls for this id return at
                    // once. The caller's channelName is replaced by a string resource here and in
                    // the misc branch.
                    markChannelCreated(channelId);
                    channelName = context.getString(2131886350);
                    NotificationChannel channel = new NotificationChannel(channelId, channelName,
                            NotificationManager.IMPORTANCE_MIN);
                    // Minimum importance, hidden on the lock screen, silent, no lights and no
                    // badge keep this channel as unobtrusive as possible.
                    channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                    channel.setSound(null, null);
                    channel.enableLights(false);
                    channel.setShowBadge(false);
                    createChannel(context, channel);
                }
                else if ("bl_misc".equals(channelId)) {
                    markChannelCreated(channelId);
                    channelName = context.getString(2131886315);
                    NotificationChannel channel = new NotificationChannel(channelId, channelName,
                            NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setSound(null, null);
                    channel.enableLights(false);
                    createChannel(context, channel);
                }
                else if ("bl_new_version".equals(channelId)) {
                    // Only this branch uses the caller's channelName as the visible channel name.
                    markChannelCreated(channelId);
                    NotificationChannel channel = new NotificationChannel(channelId, channelName,
                            NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setSound(null, null);
                    channel.enableLights(false);
                    channel.setShowBadge(true);
                    createChannel(context, channel);
                }
                else if ("miscellaneous".equals(channelId)) {
                    // Only recorded; no channel is created for this id here.
                    markChannelCreated(channelId);
                }
                else {
                    return ensureChannel(context, "bl_misc", null);
                }
            }
            return channelId;
        }
    }

    /**
     * Checks that all required flags are set in a bit field value. The checked
     * flags are listed in {@link #requiredFlags}. Flags that are not listed are
     * not checked.
     */
    public final static class FlagSet
    {
        /**
         * Nine single-bit values covering bits 0 through 8, so hasAllFlags is true only when (flag
         * & 511) == 511. Example: 511 passes, while 510 fails because bit value 1 is missing. The
         * order of the entries does not matter.
         */
        public static final int[] requiredFlags = new int[]{
                1,
                4, 8,
                128,
                2,
                64,
                32,
                16,
                256 };

        /**
         * Whether all listed flags are set.
         *
         * @param flag a bit field value to check
         * @return true if all flags are set in flag value; false otherwise
         */
        public static boolean hasAllFlags(int flag) {
            for (int f : requiredFlags) {
                // Returns at the first listed bit that is clear in flag.
                if ((f & flag) == 0) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Maps the known NotificationManager importance constants to their names. Any other value goes
     * to StringFormatter.joinWithNumber with the "IMPORTANCE_UNKNOWN(" prefix and ")" suffix.
     */
    public static String importanceToString(int importance) {
        switch (importance) {
            case NotificationManager.IMPORTANCE_HIGH:
                return "IMPORTANCE_HIGH";
            case NotificationManager.IMPORTANCE_DEFAULT:
                return "IMPORTANCE_DEFAULT";
            case NotificationManager.IMPORTANCE_LOW:
                return "IMPORTANCE_LOW";
            case NotificationManager.IMPORTANCE_MAX:
                return "IMPORTANCE_MAX";
            case NotificationManager.IMPORTANCE_MIN:
                return "IMPORTANCE_MIN";
            case NotificationManager.IMPORTANCE_NONE:
                return "IMPORTANCE_NONE";
            case NotificationManager.IMPORTANCE_UNSPECIFIED:
                return "IMPORTANCE_UNSPECIFIED";
        }
        return StringFormatter.joinWithNumber(importance, "IMPORTANCE_UNKNOWN(", ")");
    }

    // Sets the builder's importance only on versions before Android O.
    public static void applyLegacyImportance(int priority, ChannelNotificationBuilder builder) {
        // From O onward the channel's importance governs instead of the builder's priority.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setPriority(priority);
        }
    }

    /**
     * Opens the app's notification settings screen, or a channel's screen on O and later when
     * channelId names an existing channel. The screen is started for a result with requestCode
     * from an Activity, a support Fragment or a framework Fragment. For any other act, including
     * null, it is started from context. Returns false if starting the screen throws.
     */
    public static boolean openChannelSettings(Context context, Object act, String channelId, int requestCode) {
        int osVer = Build.VERSION.SDK_INT;

        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // These two extras are added on every version, before the version check.
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);
        if (osVer >= Build.VERSION_CODES.O) {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            boolean isChannelCreated = false;
            if (channelId != null) {
                final NotificationChannel channel;

                if (osVer >= Build.VERSION_CODES.O) {
                    channel = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                            .getNotificationChannel(channelId);
                } else {
                    channel = null;
                }
                // getNotificationChannel yields null for an id that was never created, and then
                // the app-level screen is kept.
                isChannelCreated = channel != null;
            }
            if (isChannelCreated) {
                intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
            }
        }
        try {
            if (act instanceof Activity) {
                ((Activity) act).startActivityForResult(intent, requestCode);
            } else if (act instanceof Fragment) {
                ((Fragment) act).startActivityForResult(intent, requestCode, null);
            }
            else if (act instanceof android.app.Fragment)
            {
                ((android.app.Fragment)act).startActivityForResult(intent, requestCode);
            }
            else {
                // Starting an activity from a context that is not an Activity requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        } catch (Exception ex) {
            // Any failure, such as no activity able to handle the intent, is reported as false
            // rather than thrown.
            return false;
        }
    }

    public static boolean areNotificationsEnabled(Context context)
    {
        // Reflects the user's app-level notification switch, not any single channel.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        return notificationManager.areNotificationsEnabled();
    }
}
