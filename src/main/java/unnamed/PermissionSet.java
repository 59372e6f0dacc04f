/*
 * Holds a mutable set of Android permission names and turns it into the names a caller should
 * request and check. getPermissionsToRequest filters the set against the permissionNames table,
 * whose entries pair by index with permissionGroups, then adds the overlay, settings,
 * coarse-location and exact-alarm cases by hand. hasAll first checks the notification-listener,
 * notification-policy and companion-device entries through their own access checks, then asks
 * PermissionUtils whether every name from getPermissionsToRequest is granted.
 */
package unnamed;

import android.content.Context;

import androidx.collection.ArraySet;

import com.lorsaza.gphone.ap.srvc.NotyListenerSrvc;

import java.util.Arrays;

public final class PermissionSet {
    /**
     * Backing set where duplicates collapse; equals, hashCode and toString all delegate to it, so
     * two instances holding the same names are equal however they were built.
     */
    public final ArraySet<String> permissions;

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof PermissionSet))
            return false;
        ArraySet<String> otherPermissions = ((PermissionSet)o).permissions;
        return permissions.equals(otherPermissions);
    }

    @Override
    public final int hashCode() {
        return permissions.hashCode();
    }

    @Override
    public final String toString() {
        return permissions.toString();
    }

    /**
     * Walks permissionNames with a second index into permissionGroups, so both tables must keep
     * the same length and order; for example index 12, ACCESS_FINE_LOCATION, pairs with group 4.
     * Names held here that are neither in the table nor handled below are left out of the result.
     */
    public final String[] getPermissionsToRequest(Context context) {
        int groupIndex = 0;
        ArraySet<String> permissionsToRequest = new ArraySet<>();
        ArraySet<Integer> permissionGroups2 = new ArraySet<>();
        for (int i = 0; i < permissionNames.length; ++groupIndex, ++i) {
            String permission = permissionNames[i];
            int permissionGroup = permissionGroups[groupIndex];
            if (permissions.contains(permission)) {
                permissionsToRequest.add(permission);
                permissionGroups2.add(permissionGroup);
            }
        }
        // Overlay and write-settings permissions are outside the table, so they are copied over
        // explicitly when present.
        if (permissions.contains("android.permission.SYSTEM_ALERT_WINDOW")) {
            permissionsToRequest.add("android.permission.SYSTEM_ALERT_WINDOW");
            permissionGroups2.add(10);
        }
        if (permissions.contains("android.permission.WRITE_SETTINGS")) {
            permissionsToRequest.add("android.permission.WRITE_SETTINGS");
            permissionGroups2.add(11);
        }
        // When DeviceChecks.isTargetAtLeast31 is true, fine location is requested together with
        // coarse location, even if coarse was never added to this set.
        if (DeviceChecks.isTargetAtLeast31(context)) {
            if (permissionsToRequest.contains("android.permission.ACCESS_FINE_LOCATION")) {
                permissionsToRequest.add("android.permission.ACCESS_COARSE_LOCATION");
            }
            // Exact alarms are requested only if this set holds the name and it also appears in
            // the list from PackageInfoUtil.getOwnRequestedPermissions.
            if (permissions.contains("android.permission.SCHEDULE_EXACT_ALARM") && DeviceChecks.isTargetAtLeast31(context) && FragmentTransactions.containsElement("android.permission.SCHEDULE_EXACT_ALARM", PackageInfoUtil.getOwnRequestedPermissions(context))) {
                permissionsToRequest.add("android.permission.SCHEDULE_EXACT_ALARM");
                permissionGroups2.add(14);
            }
        }
        return permissionsToRequest.toArray(new String[0]);
    }

    public final boolean hasAll(Context context) {
        // Notification-listener access only blocks the result where
        // NotifAccessUtil.supportsNotifications is true.
        if (permissions.contains("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")) {
            if (NotifAccessUtil.supportsNotifications() && !NotyListenerSrvc.hasNotificationAccess(context)) {
                return false;
            }
        }
        if (permissions.contains("android.permission.ACCESS_NOTIFICATION_POLICY")) {
            if (ZenModeUtil.isPolicyApiAvailable() && !ZenModeUtil.isPolicyAccessGranted(context)) {
                return false;
            }
        }
        // The companion-device entry passes once CompanionDevices reports at least one
        // association, or when it is not supported.
        if (permissions.contains("com.lorsaza.gphone.ap.permission.AssociateCompanionDevice") && CompanionDevices.isSupported() && CompanionDevices.getAssociationCount(context) <= 0) {
            return false;
        }
        // The three entries checked above never reach this call, because getPermissionsToRequest
        // only returns table names and the explicit cases.
        return PermissionUtils.allGranted(context, getPermissionsToRequest(context));
    }

    public final void removePermission(String permission) {
        permissions.remove(permission);
    }

    public final void addPermission(String permission) {
        permissions.add(permission);
    }

    /**
     * Arrays.asList throws NullPointerException on a null array; repeated names are stored once.
     */
    public PermissionSet(String[] permissions) {
        this.permissions = new ArraySet<>();
        this.permissions.addAll(Arrays.asList(permissions));
    }

    public PermissionSet() {
        permissions = new ArraySet<>();
    }

    /**
     * Copies the other set's contents, so later add or remove calls on either instance leave the
     * other unchanged.
     */
    public PermissionSet(PermissionSet other) {
        permissions = new ArraySet<>(other.permissions);
    }

    /**
     * Each entry's group is read from permissionGroups at the same index; the trailing #N notes
     * give that group.
     */
    public static final String[] permissionNames = new String[]{
            "android.permission.ACTIVITY_RECOGNITION", //#12
            "android.permission.BLUETOOTH_CONNECT", //#13
            "android.permission.BLUETOOTH_SCAN", //#13
            "android.permission.BLUETOOTH_ADVERTISE", //#13
            "android.permission.UWB_RANGING", //#13
            "android.permission.NEARBY_WIFI_DEVICES", //#13
            "android.permission.WRITE_CALENDAR", //#1
            "android.permission.READ_CALENDAR", //#1
            "android.permission.CAMERA", //#2
            "android.permission.WRITE_CONTACTS", //#3
            "android.permission.READ_CONTACTS", //#3
            "android.permission.GET_ACCOUNTS", //#3
            "android.permission.ACCESS_FINE_LOCATION", //#4
            "android.permission.ACCESS_COARSE_LOCATION", //#4
            "android.permission.ACCESS_BACKGROUND_LOCATION", //#4
            "android.permission.RECORD_AUDIO", //#5
            "android.permission.READ_PHONE_STATE", //#6
            "android.permission.CALL_PHONE", //#6
            "android.permission.READ_CALL_LOG", //#6
            "android.permission.WRITE_CALL_LOG", //#6
            "com.android.voicemail.permission.ADD_VOICEMAIL", //#6
            "android.permission.USE_SIP", //#6
            "android.permission.PROCESS_OUTGOING_CALLS", //#6
            "android.permission.READ_PHONE_NUMBERS", //#6
            "android.permission.ANSWER_PHONE_CALLS", //#6
            "android.permission.BODY_SENSORS", //#7
            "android.permission.BODY_SENSORS_BACKGROUND", //#7
            "android.permission.READ_SMS", //#8
            "android.permission.SEND_SMS", //#8
            "android.permission.RECEIVE_SMS", //#8
            "android.permission.RECEIVE_WAP_PUSH", //#8
            "android.permission.RECEIVE_MMS", //#8
            "android.permission.READ_CELL_BROADCASTS", //#8
            "android.permission.WRITE_EXTERNAL_STORAGE", //#9
            "android.permission.READ_EXTERNAL_STORAGE", //#9
            "android.permission.ACCESS_MEDIA_LOCATION", //#9
            "android.permission.READ_MEDIA_AUDIO", //#9
            "android.permission.READ_MEDIA_VIDEO", //#9
            "android.permission.READ_MEDIA_IMAGES", //#9
            "android.permission.POST_NOTIFICATIONS", //#15
            "android.permission.PACKAGE_USAGE_STATS", //#16
    };
    public static final int[] permissionGroups = new int[]{
            12, 13, 13, 13, 13, 13, 1, 1, 2, 3, 3, 3, 4, 4, 4, 5, 6, 6, 6, 6,
            6, 6, 6, 6, 6, 7, 7, 8, 8, 8, 8, 8, 8, 9, 9, 9, 9, 9, 9, 15, 16
    };
}
