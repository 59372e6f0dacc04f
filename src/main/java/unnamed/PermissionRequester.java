/*
 * Runs Android runtime-permission requests for an Activity, a support Fragment or a framework
 * Fragment that implements PermissionCallbacks. forCaller builds a requester, and
 * requestOrDispatch either runs the caller's @MethodIds method at once or asks the system. The
 * caller must forward its permission result to onRequestPermissionsResult and its return from a
 * settings screen to recheckPermissions. Those two calls sort permissions into granted and denied,
 * keep grantedPermissions in step, and may show a rationale dialog backed by PermissionAdapter.
 * requestPermission sends special permissions to their system settings screens, and each of those
 * launches uses requestCode.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentHostCallback;

import com.google.android.material.internal.ThemeEnforcement;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class PermissionRequester {
    /**
     * True on SDK 31 and newer. On those devices the user can grant only coarse location when fine
     * location is asked for, so the location logic below treats coarse as enough.
     */
    public static final boolean isApproximateLocation = DeviceChecks.isSdkAtLeast31();
    private static final String PERMISSION_POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    /**
     * The full set this requester asks for. It starts empty so that hasPermissions and the
     * containsElement checks never see null before forCaller assigns it.
     */
    public String[] permissions = new String[0];
    public Map<String, CharSequence> rationaleMessages;
    public PermissionCallbacks callbacks;
    /**
     * Code for settings-screen launches, checked by recheckPermissions. It holds the code the
     * caller passes to forCaller; a value of -1 turns recheckPermissions off.
     */
    public int requestCode;
    /**
     * Code for system permission dialogs. forCaller always sets it to 0xFF (255), whatever the
     * caller passes, so onRequestPermissionsResult and dispatchPermissionResult match on 255.
     */
    public int callbackCode;
    public boolean showRationale;
    /**
     * When set, a granted coarse location also counts as a grant of fine location. It can only
     * take effect where isApproximateLocation is true, because every check also tests that flag.
     */
    public boolean locationAccuracyAllowed = isApproximateLocation;
    /**
     * Permissions known to be granted, kept across callbacks. recheckPermissions uses it to report
     * only permissions not seen before, and denials remove entries again.
     */
    public final ArrayList<String> grantedPermissions = new ArrayList<>();

    // =========================================================================
    // Factory
    // =========================================================================

    public static PermissionRequester forCaller(
            Object caller,
            int callbackCode,
            boolean showRationale,
            Map rationaleMessages,
            String... permissions) {

        // The caller is later used both to request permissions and to receive callbacks, so it is
        // checked here for both roles. A wrong type fails at this point instead of at a later
        // cast.
        boolean isActivity = caller instanceof Activity;
        boolean isSupportFragment = caller instanceof Fragment;
        boolean isNativeFragment = caller instanceof android.app.Fragment;

        if (!isSupportFragment && !isActivity && !isNativeFragment) {
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
        }
        if (!(caller instanceof PermissionCallbacks)) {
            throw new IllegalArgumentException("Caller must implement PermissionCallbacks.");
        }

        PermissionRequester requester = new PermissionRequester();
        requester.callbacks = (PermissionCallbacks) caller;
        // The caller's code becomes requestCode, used for settings launches. System dialogs use
        // the fixed 255 instead. For example, forCaller(activity, 7, ...) gives requestCode 7 and
        // callbackCode 255.
        requester.requestCode = callbackCode;
        requester.callbackCode = 0xFF;
        requester.permissions = permissions;
        requester.rationaleMessages = rationaleMessages;
        requester.showRationale = showRationale;
        return requester;
    }

    // =========================================================================
    // Core API
    // =========================================================================

    public final void requestOrDispatch() {
        // When everything is already granted, no prompt is shown and the annotated method for code
        // 255 runs straight away.
        if (hasPermissions()) {
            dispatchPermissionResult(callbackCode, callbacks);
            return;
        }

        // A Fragment that is not attached returns a null Activity. In that case nothing is
        // requested and no callback fires.
        Activity activity = getActivity(callbacks);
        if (activity == null) return;

        requestPermissionsCompat(callbacks, permissions, callbackCode);
    }

    public final void recheckPermissions(int requestCode) {
        // Results for another requester's settings launch are ignored. So is every result once
        // requestCode is -1.
        if (this.requestCode == -1 || requestCode != this.requestCode) return;

        if (hasPermissions()) {
            // If the count already equals the requested count, every permission was reported
            // before, so the callback is skipped. Otherwise only the missing ones are passed on.
            // For example, with [CAMERA, MIC] requested and [CAMERA] stored, only MIC is reported
            // and then stored.
            if (grantedPermissions.size() != permissions.length) {
                ArrayList<String> newGrants = new ArrayList<>();
                for (String p : permissions) {
                    if (!grantedPermissions.contains(p)) {
                        newGrants.add(p);
                        grantedPermissions.add(p);
                    }
                }
                if (!newGrants.isEmpty()) {
                    callbacks.onPermissionsGranted(newGrants);
                }
            }
            dispatchPermissionResult(callbackCode, callbacks);
        } else {
            // The user came back from settings without granting everything, so the system dialog
            // is shown again for the whole set.
            requestPermissionsCompat(callbacks, permissions, callbackCode);
        }
    }

    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for code 255 belong to this requester. Other codes from the same host are
        // left to their own handlers.
        if (callbackCode != requestCode) return;

        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            boolean isGranted = false;
            // When an Activity is reachable, the live grant state is read instead of grantResults,
            // so the actual state decides. If it is not reachable, 0 in grantResults means
            // PERMISSION_GRANTED.
            Activity caller = getActivity(callbacks);

            if (caller != null) {
                isGranted = PermissionUtils.allGranted(caller, perm);
            } else {
                if (grantResults[i] == 0) isGranted = true;
            }

            if (isGranted) {
                granted.add(perm);
                if (!grantedPermissions.contains(perm)) grantedPermissions.add(perm);
            } else {
                denied.add(perm);
                grantedPermissions.remove(perm);
            }
        }

        // Handles the case where POST_NOTIFICATIONS was requested but does not appear in the
        // system result. The empty synthetic result posted by requestPermissionsCompat is one such
        // case. When the app targets below 33, the real notification state is read and the
        // permission is sorted into granted or denied.
        if (!FragmentTransactions.containsElement("android.permission.POST_NOTIFICATIONS", permissions) &&
                FragmentTransactions.containsElement("android.permission.POST_NOTIFICATIONS", this.permissions)) {

            Context context = getContext(callbacks);
            if (context != null) {
                if (!DeviceChecks.isTargetAtLeast33(context)) {
                    if (PermissionUtils.allGranted(context, "android.permission.POST_NOTIFICATIONS")) {
                        granted.add("android.permission.POST_NOTIFICATIONS");
                        if (!grantedPermissions.contains("android.permission.POST_NOTIFICATIONS")) {
                            grantedPermissions.add("android.permission.POST_NOTIFICATIONS");
                        }
                    } else {
                        denied.add("android.permission.POST_NOTIFICATIONS");
                        grantedPermissions.remove("android.permission.POST_NOTIFICATIONS");
                    }
                }
            }
        }

        // On SDK 31+ a coarse-only grant is treated as success. For example, granted [COARSE] and
        // denied [FINE] become granted [COARSE, FINE] with nothing denied, so the dispatch at the
        // end still runs. grantedPermissions itself is not changed here.
        if (isApproximateLocation && locationAccuracyAllowed &&
                granted.contains("android.permission.ACCESS_COARSE_LOCATION") &&
                denied.contains("android.permission.ACCESS_FINE_LOCATION")) {

            denied.remove("android.permission.ACCESS_FINE_LOCATION");
            granted.add("android.permission.ACCESS_FINE_LOCATION");
        }

        // The granted callback fires even when some permissions were denied, so the caller can use
        // partial grants.
        if (!granted.isEmpty()) {
            callbacks.onPermissionsGranted(granted);
        }

        if (!denied.isEmpty()) {
            // With showRationale set, denied permissions are shown in a dialog instead of going to
            // onPermissionsDenied. The handlers for that dialog's buttons and rows receive the
            // denied list. If no Activity is reachable, neither the dialog nor onPermissionsDenied
            // happens.
            if (showRationale) {
                Activity activity = getActivity(callbacks);
                if (activity != null) {
                    ArrayList<CharSequence> labels = new ArrayList<>();
                    ArrayList<CharSequence> messages = new ArrayList<>();

                    for (String perm : denied) {
                        labels.add(PermissionUtils.permissionLabel(activity, perm));
                        // messages stays index-aligned with labels, so a permission with no
                        // message gets a null entry. PermissionAdapter then hides that row's
                        // description.
                        CharSequence msg = rationaleMessages != null ? rationaleMessages.get(perm) : null;
                        messages.add(msg);
                    }

                    LayoutInflater inflater = LayoutInflater.from(activity);
                    // The layout id depends on whether the Activity uses a Material 3 theme, and
                    // the adapter picks its row layout the same way.
                    View dialogView = inflater.inflate(
                            ThemeEnforcement.isMaterial3Theme(activity) ? 2131493043 : 2131493025,
                            null, false);

                    AlertDialog dialog = DialogFactory.createDialogBuilder(activity)
                            .setNegativeButton(android.R.string.cancel, new ConfirmClickListener(this, denied))
                            .setView(dialogView)
                            .create();

                    ((TextView) ViewUtils.requireViewById(dialogView, 2131297241)).setText(2131886214);
                    ListView listView = (ListView) ViewUtils.requireViewById(dialogView, 2131296790);
                    listView.setAdapter(new PermissionAdapter(activity, labels, messages));
                    listView.setOnItemClickListener(new RationaleItemClickListener(this, denied, dialog));

                    dialog.show();
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // Stretches the dialog to the full window width and wraps its height. This
                        // is applied after show(), once the window is set up.
                        window.setLayout(-1, -2);
                        window.setAttributes(window.getAttributes());
                    }
                }
            } else {
                callbacks.onPermissionsDenied(denied);
            }
        }

        // The annotated method for 255 runs only when nothing was left denied. A dialog-driven or
        // denied outcome leaves the next step to the callbacks.
        if (!granted.isEmpty() && denied.isEmpty()) {
            dispatchPermissionResult(callbackCode, callbacks);
        }
    }

    // =========================================================================
    // Helpers
    // =========================================================================

    public final boolean hasPermissions() {
        // Returns false when no Activity is reachable, so callers then try to request permissions
        // rather than dispatch.
        Activity activity = getActivity(callbacks);
        if (activity == null) return false;

        // When both coarse and fine location are requested and only coarse is granted, fine is
        // dropped from the check. For example, [COARSE, FINE, CAMERA] with COARSE and CAMERA
        // granted returns true.
        if (isApproximateLocation && locationAccuracyAllowed &&
                FragmentTransactions.containsElement("android.permission.ACCESS_COARSE_LOCATION", permissions) &&
                FragmentTransactions.containsElement("android.permission.ACCESS_FINE_LOCATION", permissions) &&
                PermissionUtils.allGranted(activity, "android.permission.ACCESS_COARSE_LOCATION") &&
                !PermissionUtils.allGranted(activity, "android.permission.ACCESS_FINE_LOCATION")) {

            ArrayList<String> filtered = new ArrayList<>(Arrays.asList(permissions));
            filtered.remove("android.permission.ACCESS_FINE_LOCATION");
            return PermissionUtils.allGranted(activity, (String[]) filtered.toArray(new String[0]));
        }

        return PermissionUtils.allGranted(activity, permissions);
    }

    /**
     * Sends one permission to the screen that can grant it. Special permissions open their
     * settings pages using requestCode. Ordinary ones either show the system dialog again or open
     * the app details page. The return value says whether something was launched; it is false when
     * no Context is reachable.
     */
    public final boolean requestPermission(String permission) {
        Context context = getContext(callbacks);
        boolean handled = false;

        if (context != null) {
            if (permission.equals("android.permission.SYSTEM_ALERT_WINDOW")) {
                return startSettingsAction(context, "android.settings.action.MANAGE_OVERLAY_PERMISSION");
            }

            if (permission.equals("android.permission.WRITE_SETTINGS")) {
                return startSettingsAction(context, "android.settings.action.MANAGE_WRITE_SETTINGS");
            }

            if (permission.equals("android.permission.MANAGE_EXTERNAL_STORAGE")) {
                return startSettingsAction(context, "android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
            }

            if (permission.equals("android.permission.SCHEDULE_EXACT_ALARM")) {
                return startSettingsAction(context, "android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
            }

            if (permission.equals("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")) {
                return startSettingsAction(context, "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
            }

            // Usage access and accessibility are launched only for an Activity or a support
            // Fragment. For a framework Fragment these branches return false.
            if (permission.equals("android.permission.PACKAGE_USAGE_STATS")) {
                if (callbacks instanceof Activity) {
                    SettingsLauncher.openUsageAccessSettings(requestCode, (Activity) callbacks);
                    return true;
                }
                if (callbacks instanceof Fragment) {
                    SettingsLauncher.openUsageAccessSettings(requestCode, (Fragment) callbacks);
                    return true;
                }
                return false;
            }

            // This intent has no package URI, unlike startSettingsAction, so it opens the general
            // accessibility list. A failed launch shows a message and still returns true.
            if (permission.equals("android.permission.BIND_ACCESSIBILITY_SERVICE")) {
                Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");

                if (callbacks instanceof Activity) {
                    Activity activity = (Activity) callbacks;
                    try {
                        activity.startActivityForResult(intent, requestCode);
                    } catch (Throwable e) {
                        MessageDialog.showMessage(activity, null, activity.getString(2131886318));
                    }
                    return true;
                }

                if (callbacks instanceof Fragment) {
                    Fragment fragment = (Fragment) callbacks;
                    try {
                        fragment.startActivityForResult(intent, requestCode, null);
                    } catch (Throwable e) {
                        MessageDialog.showIfAbsent(fragment, null,
                                fragment.getString(2131886318), new MessageDialog());
                    }
                    return true;
                }

                return false;
            }

            if (permission.equals("com.lorsaza.gphone.permission.PICTURE_IN_PICTURE")) {
                return startSettingsAction(context, "android.settings.PICTURE_IN_PICTURE_SETTINGS");
            }

            // Below SDK 26 this branch launches nothing and returns false. If opening the channel
            // settings throws, a message is shown and the method still ends by returning false.
            if (permission.equals(PERMISSION_POST_NOTIFICATIONS)) {
                if (DeviceChecks.isSdkAtLeast26()) {
                    try {
                        if (callbacks instanceof Activity) {
                            Activity activity = (Activity) callbacks;
                            return NotificationHelper2.openChannelSettings(activity, activity, null, requestCode);
                        }
                        if (callbacks instanceof Fragment) {
                            Fragment fragment = (Fragment) callbacks;
                            return NotificationHelper2.openChannelSettings(fragment.requireContext(), fragment, null, requestCode);
                        }
                        if (callbacks instanceof android.app.Fragment) {
                            android.app.Fragment fragment = (android.app.Fragment) callbacks;
                            return NotificationHelper2.openChannelSettings(fragment.getContext(), fragment, null, requestCode);
                        }
                        return false;
                    } catch (Exception e) {
                        Activity activity = getActivity(callbacks);
                        if (activity != null) {
                            MessageDialogFragment.showIfActivity(activity, context.getString(2131886282),
                                    activity.getString(2131886318));
                        }
                    }
                }
            } else if (permission.equals("android.permission.ACCESS_NOTIFICATION_POLICY")) {
                // For a framework Fragment nothing is launched here, and control reaches the final
                // return with false.
                if (callbacks instanceof Activity) {
                    NotifAccessUtil.launchNotificationPolicySettings(requestCode, (Activity) callbacks);
                    return true;
                }
                if (callbacks instanceof Fragment) {
                    NotifAccessUtil.launchNotificationPolicySettings(requestCode, (Fragment) callbacks);
                    return true;
                }
            } else {
                if (permission.equals("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")) {
                    if (callbacks instanceof Activity) {
                        return NotifAccessUtil.launchListenerSettings(requestCode, (Activity) callbacks);
                    }
                    if (callbacks instanceof Fragment) {
                        return NotifAccessUtil.launchListenerSettings(requestCode, (Fragment) callbacks);
                    }
                    return false;
                }

                // Check if should show rationale
                if (callbacks instanceof Activity) {
                    // The platform offers a rationale only while the system dialog can still be
                    // shown. In that case the whole permissions array is requested again, not just
                    // this one permission, and the result comes back under code 255.
                    handled = ActivityCompat.shouldShowRequestPermissionRationale((Activity) callbacks, permission);
                } else if (callbacks instanceof Fragment) {
                    handled = ((Fragment) callbacks).shouldShowRequestPermissionRationale(permission);
                } else if (callbacks instanceof android.app.Fragment) {
                    handled = ((android.app.Fragment) callbacks).shouldShowRequestPermissionRationale(permission);
                }

                if (handled) {
                    requestPermissionsCompat(callbacks, permissions, callbackCode);
                    return true;
                }

                // When no rationale is offered, for example after the user blocked further
                // prompts, the app details page is opened instead of the system dialog.
                return startSettingsAction(context, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            }
        }

        return handled;
    }

    /**
     * Opens a settings action for this app's package using requestCode. Returns true even when the
     * launch itself throws, in which case a message is shown. Returns false only when building the
     * intent fails, which shows a titled message instead.
     */
    public final boolean startSettingsAction(Context context, String action) {
        try {
            Intent intent = new Intent(action,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Object caller = callbacks;
            try {
                if (caller instanceof Activity) {
                    ((Activity) caller).startActivityForResult(intent, requestCode);
                } else if (caller instanceof Fragment) {
                    ((Fragment) caller).startActivityForResult(intent, requestCode, null);
                } else if (caller instanceof android.app.Fragment) {
                    ((android.app.Fragment) caller).startActivityForResult(intent, requestCode);
                }
            } catch (Exception e) {
                Activity activity = getActivity(caller);
                if (activity != null) {
                    MessageDialogFragment.showIfActivity(activity, null, activity.getString(2131886318));
                }
            }
            return true;
        } catch (Exception e) {
            Activity activity = getActivity(callbacks);
            if (activity != null) {
                MessageDialogFragment.showIfActivity(activity,
                        context.getString(2131886282),
                        activity.getString(2131886318));
            }
            return false;
        }
    }

    /**
     * Resolves the caller to a Context. A Fragment that is not attached gives null, and so does
     * any other type.
     */
    public static Context getContext(Object caller) {
        if (caller instanceof Activity) return (Context) caller;
        if (caller instanceof Fragment) return ((Fragment) caller).getContext();
        if (caller instanceof android.app.Fragment) return ((android.app.Fragment) caller).getContext();
        return null;
    }

    /**
     * Same resolution as getContext but for the host Activity. Every Activity-dependent step
     * depends on this returning non-null.
     */
    public static Activity getActivity(Object caller) {
        if (caller instanceof Activity) return (Activity) caller;
        if (caller instanceof Fragment) return ((Fragment) caller).getActivity();
        if (caller instanceof android.app.Fragment) return ((android.app.Fragment) caller).getActivity();
        return null;
    }

    // =========================================================================
    // Static utilities
    // =========================================================================

    public static void dispatchPermissionResult(int requestCode, Object caller) {
        // Finds and invokes the caller's no-argument method whose @MethodIds covers the given
        // code. The lookup uses reflection over the methods that the class itself declares.
        Class<?> targetClass = caller.getClass();
        boolean isHasViews = false;

        // A generated AndroidAnnotations subclass (a name ending in "_" that implements HasViews)
        // does not declare the annotated methods itself. getDeclaredMethods sees only that
        // subclass's own members, so the search moves to its superclass, for example from
        // MainActivity_ to MainActivity.
        if (caller.getClass().getSimpleName().endsWith("_")) {
            try {
                isHasViews = Class.forName("org.androidannotations.api.view.HasViews").isInstance(caller);
            } catch (ClassNotFoundException ignored) {}
        }

        if (isHasViews) {
            targetClass = targetClass.getSuperclass();
        }

        if (targetClass == null) return;

        for (Method method : targetClass.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(MethodIds.class)) continue;

            MethodIds annotation = method.getAnnotation(MethodIds.class);
            boolean match = false;

            // A single -1 value matches every request code
            if (annotation != null) {
                int[] values = annotation.value();
                if (values != null) {
                    // A single -1 matches every code. Otherwise the code must appear in the list,
                    // so @MethodIds({1, 255}) matches 255 but @MethodIds({-1, 3}) does not.
                    if (values.length == 1 && values[0] == -1) {
                        match = true;
                    } else {
                        for (int value : values) {
                            if (value == requestCode) {
                                match = true;
                                break;
                            }
                        }
                    }
                }
            }

            if (!match) continue;

            // The first matching method ends the search whether or not it runs. A match that takes
            // parameters stops the search without any call. getDeclaredMethods returns methods in
            // no set order, so when several methods match, which one runs is not fixed.
            if (method.getParameterTypes().length > 0) {
                return;
            }

            try {
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                // Runs the method on the original caller, not on the superclass, so overrides and
                // the generated subclass's state apply. Exceptions thrown by it are swallowed.
                method.invoke(caller);
            } catch (Exception e) {
                // ignored
            }
            return;
        }
    }

    public static void requestPermissionsCompat(Object caller, String[] permissions, int callbackCode) {
        // On SDK 32 and lower there is no runtime prompt for POST_NOTIFICATIONS. A request for
        // just that permission therefore posts a DeferredRunnable that delivers an empty result
        // under callbackCode. A caller that forwards it reaches the POST_NOTIFICATIONS branch of
        // onRequestPermissionsResult.
        if (DeviceChecks.isSdkAtMost32() &&
                permissions.length == 1 &&
                FragmentTransactions.containsElement("android.permission.POST_NOTIFICATIONS", permissions)) {

            BooleanFlag.DISABLED.post(new DeferredRunnable() {
                @Override
                public final void doWork() {
                    if (caller instanceof Activity) {
                        ((Activity) caller).onRequestPermissionsResult(callbackCode, new String[0], new int[0]);
                    } else if (caller instanceof Fragment) {
                        ((Fragment) caller).onRequestPermissionsResult(callbackCode, new String[0], new int[0]);
                    } else if (caller instanceof android.app.Fragment) {
                        ((android.app.Fragment) caller).onRequestPermissionsResult(callbackCode, new String[0], new int[0]);
                    }
                }
            });
        } else {
            // Each caller type uses its own request API, so the result reaches that caller's
            // onRequestPermissionsResult. If the request throws, a message is shown instead of a
            // callback.
            try {
                if (caller instanceof Activity) {
                    ActivityCompat.requestPermissions((Activity) caller, permissions, callbackCode);
                } else if (caller instanceof Fragment) {
                    ((Fragment) caller).requestPermissions(permissions, callbackCode);
                } else if (caller instanceof android.app.Fragment) {
                    ((android.app.Fragment) caller).requestPermissions(permissions, callbackCode);
                }
            } catch (Exception e) {
                Activity activity = getActivity(caller);
                if (activity != null) {
                    MessageDialogFragment.showIfActivity(activity, null, activity.getString(2131886318));
                }
            }
        }
    }

    // =========================================================================
    // Inner interface
    // =========================================================================

    public interface PermissionCallbacks {
        /**
         * Receives permissions granted in one pass: all new grants from
         * onRequestPermissionsResult, or only the newly seen ones from recheckPermissions.
         */
        void onPermissionsGranted(ArrayList<String> granted);
        void onPermissionsDenied(List<String> denied);
    }

    // =========================================================================
    // PermissionAdapter
    // =========================================================================

    public static final class PermissionAdapter extends BaseAdapter {
        /**
         * Fixed when the adapter is built, so every row uses the layout that matches the dialog's
         * theme.
         */
        public final boolean isMaterial;
        public final LayoutInflater inflater;
        public final ArrayList<String> permissionNames;
        public final ArrayList<CharSequence> descriptions;

        /**
         * Takes parallel lists of labels and descriptions. They must be the same size, because
         * getView reads both at the same position.
         */
        public PermissionAdapter(Activity activity,
                                 ArrayList permissions,
                                 ArrayList descriptions) {
            this.isMaterial = ThemeEnforcement.isMaterial3Theme(activity);
            this.inflater = LayoutInflater.from(activity);
            this.permissionNames = permissions;
            this.descriptions = descriptions;
        }

        @Override
        public final int getCount() {
            return permissionNames.size();
        }

        @Override
        public final Object getItem(int position) {
            return permissionNames.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated only when the list has no view to recycle. Every field below
                // is set again on each call, so a recycled row never keeps another permission's
                // state.
                int layoutId = isMaterial ? 2131493041 : 2131493023;
                convertView = inflater.inflate(layoutId, parent, false);
            }

            TextView titleView = (TextView) ViewUtils.requireViewById(convertView, 2131297242);
            TextView descView = (TextView) ViewUtils.requireViewById(convertView, 2131296582);
            CompoundButton checkbox = (CompoundButton) ViewUtils.requireViewById(convertView, 2131296977);
            Button button = (Button) ViewUtils.requireViewById(convertView, 2131296641);

            titleView.setText(permissionNames.get(position));

            CharSequence desc = descriptions.get(position);
            // An empty or null description hides the description view with GONE, so it takes no
            // space and the title stands alone.
            if (TextUtils.isEmpty(desc)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setText(desc);
                descView.setVisibility(View.VISIBLE);
            }

            // The checkbox is unchecked and INVISIBLE, so it keeps its space in the row but is
            // never shown, while the button is always visible.
            checkbox.setChecked(false);
            checkbox.setVisibility(View.INVISIBLE);
            button.setVisibility(View.VISIBLE);

            return convertView;
        }
    }
}
