package com.lorsaza.gphone.ap.wnd;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.lorsaza.gphone.ap.R;

import java.util.Arrays;
import java.util.List;

import unnamed.PermissionManageWnd;
import unnamed.PermissionSet;
import unnamed.PermissionUtils;

/**
 * The app's permissions window (main window menu, settings): PermissionManageWnd is abstract, this
 * is the concrete activity that TopWnd and PrefWnd start. Its list holds the runtime permissions of
 * the app's permission table (PermissionSet) that the manifest asks for; coarse location is asked
 * for with fine location by the list itself.
 */
public final class ManagePermissionsWnd extends PermissionManageWnd {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (permissionItems.isEmpty()) {
            addItems(this);
        }
        super.onCreate(savedInstanceState);
    }

    public static void addItems(Context context) {
        final List<String> requested;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            requested = Arrays.asList(info.requestedPermissions == null ? new String[0] : info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        for (String permission : PermissionSet.permissionNames) {
            if (!requested.contains(permission) || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                continue;
            }
            PermissionItemAdder.INSTANCE.addPermissionItem(permission, describe(context, permission), minSdk(permission),
                    Integer.MAX_VALUE, !permission.equals(Manifest.permission.POST_NOTIFICATIONS));
        }
    }

    /** The release that introduced the permission. */
    public static int minSdk(String permission) {
        switch (permission) {
            case Manifest.permission.POST_NOTIFICATIONS:
                return Build.VERSION_CODES.TIRAMISU;
            case Manifest.permission.BLUETOOTH_CONNECT:
            case Manifest.permission.BLUETOOTH_SCAN:
                return Build.VERSION_CODES.S;
            case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
            case Manifest.permission.ACTIVITY_RECOGNITION:
                return Build.VERSION_CODES.Q;
            default:
                return Integer.MIN_VALUE;
        }
    }

    /** What the app uses the permission for; the permission's own label where no text says more. */
    public static CharSequence describe(Context context, String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                return context.getString(R.string.perm_use_location);
            case Manifest.permission.READ_PHONE_STATE:
                return context.getString(R.string.perm_use_phone);
            case Manifest.permission.READ_CALENDAR:
                return context.getString(R.string.perm_use_calendar);
            case Manifest.permission.POST_NOTIFICATIONS:
                return context.getString(R.string.perm_use_notifications);
            default:
                return PermissionUtils.permissionLabel(context, permission);
        }
    }
}
