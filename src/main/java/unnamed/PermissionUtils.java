/*
 * Answers whether the app holds a permission and how to name it to the user. Special grants that a
 * plain runtime check cannot see are tested through their own settings or system services.
 * isPermissionGranted branches on the permission string: settings writing, overlays, usage stats,
 * all-files access, exact alarms, battery-optimisation exemption, accessibility, notification
 * policy, picture-in-picture, posting notifications and notification-listener access each take
 * their own path, and anything else falls back to ContextCompat.checkSelfPermission. countGranted
 * and allGranted loop over that check, and permissionLabel gives app strings for special cases and
 * the system label otherwise.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class PermissionUtils {
    /**
     * Each argument is checked separately, so a permission listed twice counts twice; no arguments
     * gives 0.
     */
    public static int countGranted(Context context, String... permissions) {
        int granted = 0;
        for (String permission : permissions) {
            if (isPermissionGranted(context, permission)) {
                granted += 1;
            }
        }
        return granted;
    }

    /**
     * All-files access counts only on SDK 30 and up, and only when the app's own requested
     * permissions include MANAGE_EXTERNAL_STORAGE; then the external-storage-manager state
     * decides.
     */
    public static boolean hasAllFilesAccess(Context context) {
        if (DeviceChecks.isSdkAtLeast30()
                && FragmentTransactions.containsElement("android.permission.MANAGE_EXTERNAL_STORAGE",
                        PackageInfoUtil.getOwnRequestedPermissions(context)))
            return Environment.isExternalStorageManager();
        return false;
    }

    /**
     * Special grants map to app strings. Other permissions take the system permission label with
     * its first character upper-cased in the app locale, or the raw permission string when the
     * lookup fails.
     */
    public static String permissionLabel(Context context, String permission) {
        PackageManager pm = PackageHelper.getPackageManager(context);
        Context app = BaseApp.AppAccess.getInstance();
        if (permission.equals("com.lorsaza.gphone.permission.PICTURE_IN_PICTURE"))
            return app.getString(R.string.perm_pip_name);
        // On SDK 32 and below POST_NOTIFICATIONS gets the app's own name; on newer SDKs it goes
        // down the system-label path.
        if (DeviceChecks.isSdkAtMost32()
                && permission.equals("android.permission.POST_NOTIFICATIONS"))
            return app.getString(R.string.perm_post_notif_name);
        if (permission.equals("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE"))
            return app.getString(R.string.perm_notif_listener_name);
        if (permission.equals("android.permission.PACKAGE_USAGE_STATS"))
            return app.getString(R.string.perm_pkg_usage_name);
        if (DeviceChecks.isSdkAtLeast31()
                && permission.equals("android.permission.SCHEDULE_EXACT_ALARM"))
            return app.getString(R.string.perm_exact_alarm_name);
        if (DeviceChecks.isSdkAtLeast31()
                && permission.equals("android.permission.BIND_ACCESSIBILITY_SERVICE"))
            return app.getString(R.string.manage_default_acc);
        // MANAGE_EXTERNAL_STORAGE is labelled with the label of WRITE_EXTERNAL_STORAGE.
        if (permission.equals("android.permission.MANAGE_EXTERNAL_STORAGE"))
            permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        try {
            String v = pm.getPermissionInfo(permission, 0).loadLabel(pm).toString();
            // Example: "read contacts" becomes "Read contacts". An empty label makes substring
            // throw, and the catch then returns the raw permission string.
            v = v.substring(0, 1).toUpperCase(LocaleManager2.getAppLocale())
                    + v.substring(1);
            return v;
        } catch (Exception e) {
            return permission;
        }
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        // WRITE_SETTINGS counts only if the app requests it and the system allows this app to
        // modify system settings.
        if (permission.equals("android.permission.WRITE_SETTINGS")) {
            String[] requestPermArr = PackageInfoUtil.getOwnRequestedPermissions(context);
            if (requestPermArr == null || !FragmentTransactions.containsElement(permission, requestPermArr))
                return false;
            return Settings.System.canWrite(context);
        } else if (permission.equals("android.permission.SYSTEM_ALERT_WINDOW"))
            return PermissionUtils.canDrawOverlays(context);
        else if (permission.equals("android.permission.PACKAGE_USAGE_STATS"))
            return UsageStatsUtil.hasUsageStatsPermission(context);
        else if (permission.equals("android.permission.MANAGE_EXTERNAL_STORAGE"))
            return hasAllFilesAccess(context);
        else if (permission.equals("android.permission.SCHEDULE_EXACT_ALARM"))
            return ExactAlarmChecker.canScheduleExactAlarms();
        else if (permission.equals("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")) {
            // Battery-optimisation exemption needs two things: the permission in the app's
            // requested list, and the power manager reporting the package as exempt.
            String[] requestPermArr = PackageInfoUtil.getOwnRequestedPermissions(context);
            return FragmentTransactions.containsElement(permission, requestPermArr)
                    && ScreenBrightnessHelper.isIgnoringBatteryOptimizations(context);
        } else if (permission.equals("android.permission.BIND_ACCESSIBILITY_SERVICE")) {
            // Accessibility needs three things: the app must declare a service protected by
            // BIND_ACCESSIBILITY_SERVICE, one such service must be an enabled component, and the
            // user must have switched the first declared one on in accessibility settings.
            ArrayList<ServiceInfo> serviceList = new ArrayList<>();
            PackageManager pm = PackageHelper.getPackageManager(context);
            Intent intent = new Intent("android.accessibilityservice.AccessibilityService");
            intent.setPackage(context.getPackageName());
            List<ResolveInfo> resolveInfoList = pm.queryIntentServices(intent, 0);
            for (ResolveInfo resolveInfo : resolveInfoList) {
                ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                if (serviceInfo != null
                        && "android.permission.BIND_ACCESSIBILITY_SERVICE".equals(serviceInfo.permission)) {
                    serviceList.add(serviceInfo);
                }
            }
            // No declared accessibility service means the grant cannot be held.
            if (serviceList.isEmpty())
                return false;
            // at least one of the app's accessibility services has to be enabled in the manifest
            boolean serviceOn = false;
            for (ServiceInfo service : serviceList) {
                if (service.isEnabled()) {
                    serviceOn = true;
                    break;
                }
            }
            if (!serviceOn)
                return false;
            boolean on = false;
            // Only the first declared service is matched. Enabled services are compared by id in
            // both long and short flattened form, for example "pkg/pkg.Svc" and "pkg/.Svc".
            ComponentName serviceName = new ComponentName(context, serviceList.get(0).name);
            String buildServiceName = serviceName.flattenToString();
            String buildServiceName2 = serviceName.flattenToShortString();
            try {
                AccessibilityManager ami = context.getSystemService(AccessibilityManager.class);
                List<AccessibilityServiceInfo> installedServices = ami.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
                for (AccessibilityServiceInfo senService : installedServices) {
                    String componetIdStr = senService.getId();
                    if (ValueUtils.equalsNullSafe(buildServiceName, componetIdStr)
                            || ValueUtils.equalsNullSafe(buildServiceName2, componetIdStr)) {
                        on = true;
                        break;
                    }
                }
            } catch (Throwable t) {
                BaseApp.AppAccess.reportException("IsUserEnabledDefaultAccessibilityServices()", t);
            }
            return on;
        } else if (permission.equals("android.permission.ACCESS_NOTIFICATION_POLICY")) {
            // Notification-policy (Do Not Disturb) access is read from NotificationManager; an
            // absent service gives false.
            NotificationManager nm = context.getSystemService(NotificationManager.class);
            if (nm != null)
                return nm.isNotificationPolicyAccessGranted();
            return false;
        } else if (permission.equals("com.lorsaza.gphone.permission.PICTURE_IN_PICTURE")) {
            // Picture-in-picture needs both an activity in this package that supports it and the
            // app op being allowed.
            return PipPermissionUtils.hasPictureInPictureActivity(context, context.getPackageName())
                    && PipPermissionUtils.isPipOpAllowed(context);
        } else if (permission.equals("android.permission.POST_NOTIFICATIONS"))
            return NotificationHelper2.areNotificationsEnabled(context);
        else if (permission.equals("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")) {
            // Listener access holds when this package is among the enabled notification-listener
            // packages; where notifications are not supported the answer is false.
            if (NotifAccessUtil.supportsNotifications()) {
                Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
                String curPkgName = context.getPackageName();
                for (String pkgName : packageNames) {
                    if (ValueUtils.equalsNullSafe(curPkgName, pkgName))
                        return true;
                }
                return false;
            } else
                return false;
        } else {
            // The result starts as granted, so if checkSelfPermission throws, the permission
            // counts as granted.
            int grant = PackageManager.PERMISSION_GRANTED;
            try {
                grant = ContextCompat.checkSelfPermission(context, permission);
            } catch (Exception e) {
                // ignore
            }
            return grant == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static boolean canDrawOverlays(Context context) {
        String[] requestPermArr = PackageInfoUtil.getOwnRequestedPermissions(context);
        // A null request list means the overlay permission is reported as not granted.
        if (requestPermArr == null)
            return false;
        String permission = "android.permission.SYSTEM_ALERT_WINDOW";
        if (!FragmentTransactions.containsElement(permission, requestPermArr))
            return false;
        // On SDK 23 (M) the hidden Settings method is called by reflection with this uid and
        // package. Any reflection failure gives false, and so does a null result, because unboxing
        // it throws inside the try. Other versions use Settings.canDrawOverlays.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            int uid = android.os.Process.myUid();
            String pkgName = context.getPackageName();
            try {
                Method method = Settings.class.getDeclaredMethod(
                        "isCallingPackageAllowedToDrawOverlays", Context.class,
                        Integer.TYPE, String.class, Boolean.TYPE);
                method.setAccessible(true);
                return (Boolean) method.invoke(null, context, uid, pkgName, false);
            } catch (Exception e) {
                return false;
            }
        } else
            return Settings.canDrawOverlays(context);
    }

    /**
     * Stops at the first permission that is not granted; an empty argument list returns true.
     */
    public static boolean allGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission))
                return false;
        }
        return true;
    }
}
