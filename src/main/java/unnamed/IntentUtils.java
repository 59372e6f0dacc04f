/*
 * Wraps Context calls for broadcasts, receivers and services so that a thrown exception is
 * reported through BaseApp.AppAccess.reportException and turned into false or null instead of
 * reaching the caller. registerReceiverCompat uses the exported-flag overload only when both the
 * device and the app's target SDK are at 34 or above. startForegroundServiceSafely adds recovery:
 * for an app targeting 31 or newer that is not ignoring battery optimizations it retries with a
 * plain startService, and if no start succeeds it resets BgSrvc.serviceState to 0 and may post an
 * error notification.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.lorsaza.gphone.ap.srvc.BgSrvc;

public final class IntentUtils {
    /**
     * Returns true only when sendBroadcast returned normally; the intent is included in the report
     * text for failures.
     */
    public static boolean sendBroadcastSafely(Context context, Intent intent) {
        try {
            context.sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            BaseApp.AppAccess.reportException("sendBroadcast, " + intent, e);
            return false;
        }
    }

    public static Intent registerReceiverSafely(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        try {
            return context.registerReceiver(broadcastReceiver, intentFilter);
        } catch (Exception e) {
            BaseApp.AppAccess.reportException("registerReceiver", e);
            return null;
        }
    }

    public static ComponentName startServiceSafely(Context context, Intent intent) {
        try {
            return context.startService(intent);
        } catch (Exception e) {
            BaseApp.AppAccess.reportException("startService, " + intent, e);
            return null;
        }
    }

    public static Intent registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        try {
            // The flag overload is needed only when the device runs 34+ and the app also targets
            // 34+; every other combination uses the plain two-argument call.
            if (!DeviceChecks.isSdkAtLeast34() || AppSdkInfo.getTargetSdk(context) < 34) {
                if (DeviceChecks.isSdkAtLeast26()) {
                    return context.registerReceiver(broadcastReceiver, intentFilter);
                }
                return context.registerReceiver(broadcastReceiver, intentFilter);
            }
            // RECEIVER_EXPORTED lets broadcasts sent by other apps reach this receiver.
            return ContextCompat.registerReceiver(context, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
        } catch (Exception e) {
            BaseApp.AppAccess.reportException("registerReceiver", e);
            return null;
        }
    }

    /**
     * Unregistering a receiver that is not registered throws on Android; that case is reported and
     * otherwise ignored.
     */
    public static void unregisterReceiverSafely(Context context, BroadcastReceiver broadcastReceiver) {
        try {
            context.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            BaseApp.AppAccess.reportException("UnregisterReceiver", e);
        }
    }

    /**
     * Returns the intent's component on success, which is null for an implicit intent, so null
     * does not always mean the start failed.
     */
    public static ComponentName startForegroundServiceSafely(Context context, Intent intent, BgSrvc.ForegroundRetry foregroundRetry) {
        try {
            ContextCompat.startForegroundService(context, intent);
            return intent.getComponent();
        } catch (Throwable th) {
            String str = "startForegroundService, " + intent;
            String str2 = "";
            boolean z = false;
            // The fallback is tried only for apps targeting 31+ that are not exempt from battery
            // optimizations; str2 carries that reason into the log text.
            if (DeviceChecks.isTargetAtLeast31(context) && !ScreenBrightnessHelper.isIgnoringBatteryOptimizations(context)) {
                str2 = ", app is not in the doze whitelist";
                z = true;
            }
            if (z) {
                // Fall back to a plain service start when not whitelisted from doze.
                try {
                    context.startService(intent);
                    // The original failure is still logged after a successful fallback, with a
                    // note that startService worked.
                    Logger2.logError(context, str + str2 + ". Success by changing to call startService", th, true);
                    return intent.getComponent();
                } catch (Throwable th2) {
                    Logger2.logError(context, StringJoiner.concat3(str, str2, ". Still fail by changing to call startService"), th2, true);
                }
            } else {
                BaseApp.AppAccess.reportException(str, th);
            }
            // Reached only when no start succeeded, either because the fallback also failed or
            // because it did not apply.
            BgSrvc.serviceState.set(0);
            if (z) {
                // The notification uses the context held by foregroundRetry, not the context
                // passed to this method, and is posted only in the battery-optimization case.
                Context context2 = foregroundRetry.context;
                if (NotificationHelper2.areNotificationsEnabled(context2)) {
                    Notification buildNotification = null;
                    // Any failure while building leaves buildNotification null, so nothing is
                    // shown instead of the error propagating.
                    try {
                        PendingIntent createMainIntent = NotificationHelper.createMainIntent(context2, 4, 12);
                        ChannelNotificationBuilder channelNotificationBuilder = new ChannelNotificationBuilder(context2, NotificationHelper.NotificationChannels.createChannel(context2, "general_error"));
                        channelNotificationBuilder.setColor(CoroutineUtils2.getSurfaceColor(context2));
                        channelNotificationBuilder.setSmallIcon(2131231203);
                        channelNotificationBuilder.setContentTitle(context2.getString(2131886962));
                        channelNotificationBuilder.setContentText(context2.getString(2131886535));
                        channelNotificationBuilder.setContentIntent(createMainIntent);
                        channelNotificationBuilder.setPriority(1);
                        channelNotificationBuilder.setDefaults(0);
                        channelNotificationBuilder.setWhen(System.currentTimeMillis());
                        channelNotificationBuilder.setShowWhen(true);
                        channelNotificationBuilder.setOnlyAlertOnce(true);
                        channelNotificationBuilder.setAutoCancel(true);
                        channelNotificationBuilder.addAction(2131230989, context2.getString(2131886316), createMainIntent);
                        // The same id 109 is passed to applyChannel and later to showNoty.
                        NotificationHelper.applyChannel(109, channelNotificationBuilder);
                        buildNotification = channelNotificationBuilder.build();
                    } catch (Throwable unused) {
                    }
                    if (buildNotification != null) {
                        NotificationHelper.showNoty(109, buildNotification, 1000L);
                    }
                }
            }
            return null;
        }
    }
}
