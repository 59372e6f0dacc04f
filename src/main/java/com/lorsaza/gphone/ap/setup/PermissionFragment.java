package com.lorsaza.gphone.ap.setup;

import android.content.Context;

import unnamed.DeviceChecks;
import unnamed.ExactAlarmChecker;
import unnamed.NotificationHelper2;

/**
 * Setup step that asks for the permissions the background work needs.
 */
public final class PermissionFragment extends SetupStepFragment {

    public static final class Companion {
        /**
         * On API 33+ the app needs notifications, unless the user chose to go on without them
         * ("s" in "BgCmdFgSrvc", the flag InitAppWorker reads).
         */
        public final boolean needsPermission(Context context) {
            return DeviceChecks.isSdkAtLeast33()
                    && !NotificationHelper2.areNotificationsEnabled(context)
                    && !context.getSharedPreferences("BgCmdFgSrvc", Context.MODE_PRIVATE).getBoolean("s", false);
        }

        /** Rules also need exact alarms from target 31 on. */
        public final boolean needsEnableRulePermission(Context context) {
            return needsPermission(context)
                    || (DeviceChecks.isTargetAtLeast31(context) && !ExactAlarmChecker.canScheduleExactAlarms());
        }
    }

    public static final PermissionFragment.Companion Companion = new PermissionFragment.Companion();
    public static final String TAG = PermissionFragment.class.getName();
}
