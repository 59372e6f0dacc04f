package com.lorsaza.gphone.ap.setup;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorsaza.gphone.ap.R;

import unnamed.DeviceChecks;
import unnamed.ExactAlarmChecker;
import unnamed.NotificationHelper2;

/**
 * Setup step that asks for the permissions the background work needs: notifications, and exact
 * alarms when the setup runs for switching rules on ("ofer"). The footer button asks for the next
 * missing one; the step reports completion once none is missing.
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
    public static final int REQUEST_NOTIFICATIONS = 1;
    public static final int REQUEST_EXACT_ALARMS = 2;

    /** True while a permission this run of the setup needs is still missing. */
    public final boolean isNeeded(Context context) {
        return requireArguments().getBoolean("ofer") ? Companion.needsEnableRulePermission(context)
                : Companion.needsPermission(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_permission_pages, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        showState();
    }

    /** Marks the rows of the permissions that are given; the alarm row only shows when rules need it. */
    public final void showState() {
        final View view = getView();
        if (view == null) {
            return;
        }
        final Context context = requireContext();
        ((TextView) view.findViewById(R.id.setup_perm_notifications)).setCompoundDrawablesRelativeWithIntrinsicBounds(
                Companion.needsPermission(context) ? R.drawable.current_16 : R.drawable.check_16, 0, 0, 0);
        final TextView alarms = view.findViewById(R.id.setup_perm_exact_alarms);
        alarms.setVisibility(requireArguments().getBoolean("ofer") && DeviceChecks.isTargetAtLeast31(context) ? View.VISIBLE : View.GONE);
        alarms.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ExactAlarmChecker.canScheduleExactAlarms() ? R.drawable.check_16 : R.drawable.current_16, 0, 0, 0);
    }

    /** The footer button: asks for the next missing permission, or lets the window move on when none is. */
    @Override
    public boolean isComplete() {
        final Context context = requireContext();
        if (Companion.needsPermission(context)) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_NOTIFICATIONS);
            } else {
                // allowed, but switched off in the system settings
                startActivityForResult(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()), REQUEST_NOTIFICATIONS);
            }
            return true;
        }
        if (isNeeded(context)) {
            startActivityForResult(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                    Uri.fromParts("package", context.getPackageName(), null)), REQUEST_EXACT_ALARMS);
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        onAnswered();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onAnswered();
    }

    /** Back from a request: the step is done once nothing is missing. */
    public final void onAnswered() {
        if (!isAdded()) {
            return;
        }
        showState();
        if (!isNeeded(requireContext())) {
            ((StepListener) requireActivity()).onStepCompleted(PermissionFragment.class);
        }
    }
}
