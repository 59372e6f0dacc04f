/*
 * Decides whether the device has a notification LED by checking, in turn, two
 * manufacturer-specific system settings and then a platform resource plus a generic setting. Each
 * nested class caches its answer in a static Boolean that starts as null. isLedAvailable stops at
 * the first check that returns true, so later checks may never run.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.Settings;

public final class LedSupport {
    public static final class SamsungLed {
        public static Boolean cached;
        /**
         * The first call decides for good. The answer is false unless DeviceChecks.isSamsung()
         * holds and exactly one system setting row named led_indicator_missed_event exists; a null
         * cursor leaves it false.
         */
        public static boolean check(Context context) {
            if (cached == null) {
                cached = false;
                if (DeviceChecks.isSamsung()) {
                    final Cursor cur = context.getContentResolver().query(Settings.System.CONTENT_URI,
                            new String[]{Settings.System.NAME},
                            Settings.System.NAME + "=?",
                            new String[]{"led_indicator_missed_event"},
                            null);
                    if (cur != null) {
                        cached = cur.getCount() == 1;
                        cur.close();
                    }
                    if (!cached) {
                        DiagnosticLog.logInfo(context, "cannot find led_indicator_missed_event setting from this samsung!");
                    }
                }
            }
            return cached;
        }
    }
    public static final class LgeLed {
        public static Boolean cached;
        public static boolean check(Context context) {
            if (cached == null) {
                cached = false;
                // The settings table is queried only when Build.MANUFACTURER and Build.BRAND match
                // the strings tested here; otherwise the cached answer stays false.
                if ("lge".equalsIgnoreCase(Build.MANUFACTURER) &&
                        !"google".equalsIgnoreCase(Build.BRAND)) {
                    final Cursor cur = context.getContentResolver().query(Settings.System.CONTENT_URI,
                            new String[]{Settings.System.NAME},
                            Settings.System.NAME + "=?",
                            new String[]{"lge_notification_light_pulse"},
                            null);
                    if (cur != null) {
                        cached = cur.getCount() == 1;
                        cur.close();
                    }
                    if (!cached) {
                        DiagnosticLog.logInfo(context, "cannot find lge_notification_light_pulse setting from this lge!");
                    }
                }
            }
            return cached;
        }
    }
    public static final class DefaultLed {
        public static Boolean cached;
        public static boolean check(Context context) {
            if (cached == null) {
                // A null resource result counts as false.
                final Boolean intrusive = ResourceUtils.getBooleanResource(context, "android",
                        "config_intrusiveNotificationLed", true);
                cached = intrusive != null && intrusive;
            }
            // Unlike the other two checks, false is not final here. While cached is false, each
            // call queries for notification_light_pulse again, and only a single found row makes
            // the answer true for good.
            if (!cached) {
                final Cursor cur = context.getContentResolver().query(Settings.System.CONTENT_URI,
                        new String[]{Settings.System.NAME},
                        Settings.System.NAME + "=?",
                        new String[]{"notification_light_pulse"},
                        null);
                if (cur != null) {
                    cached = cur.getCount() == 1;
                    cur.close();
                }
            }
            return cached;
        }
    }
    public static boolean isLedAvailable(Context context) {
        return SamsungLed.check(context) || LgeLed.check(context) ||
                DefaultLed.check(context);
    }
}
