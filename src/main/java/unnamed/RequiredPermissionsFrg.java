/*
 * Runs a headless fragment that walks the user through the missing permissions the app's rules
 * need, one step per pass of checkPermissions. Each pass works on a new PermissionSet built from
 * pendingPermissions. It shows at most one explanatory ConfirmDialog, settings screen, companion
 * association or runtime request, sets waitingForResult and returns. Dialog buttons, permission
 * callbacks and activity results clear that flag and call checkPermissions again. Per-dialog shown
 * flags keep policy dialogs from repeating, and setting permissionRequester to null forces a fresh
 * runtime request built from the current list. When nothing is left to ask, proceedWithoutDialogs
 * and notifyResult report the outcome to the attached activity.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.lorsaza.gphone.ap.R;

import android.Manifest;
import android.companion.AssociationRequest;
import android.companion.CompanionDeviceManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.collection.ArraySet;
import androidx.collection.MutableScatterMap;
import androidx.core.os.HandlerCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.BtRecv;
import com.lorsaza.gphone.ap.srvc.NotyListenerSrvc;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Checks the permissions needed by the host window and asks the user for the missing ones. */
public final class RequiredPermissionsFrg extends BaseFragment2 implements ConfirmDialog.ConfirmCallback, PermissionRequester.PermissionCallbacks {

    /** Callback interface for notifying the host activity. */
    public interface PermissionResultListener {

        /** @param hasAll true if all requested permissions were granted, false otherwise. */
        void onResult(boolean hasAll);

        /** Called after a permission request or a settings screen has returned. */
        void onFlowCompleted();
    }


    /**
     * Argument keys are prefixed with the class name so they cannot clash with other bundle
     * entries. show writes only one of KEY_RID or KEY_PID.
     */
    public static final String KEY_RID = Intrinsics.stringPlus(RequiredPermissionsFrg.class.getName(), ".rid");
    public static final String KEY_PID = Intrinsics.stringPlus(RequiredPermissionsFrg.class.getName(), ".pid");
    public static final String KEY_PS = Intrinsics.stringPlus(RequiredPermissionsFrg.class.getName(), ".ps");

    /**
     * Maps each permission string to the description shown by the permission requester. It is
     * filled once in onCreate and handed to PermissionRequester.forCaller.
     */
    public final Map<String, CharSequence> permissionLabels = new MutableScatterMap<String, CharSequence>().asMutableMap();
    /**
     * This is the host activity when it implements the interface. It is set in onAttach and
     * cleared in onDetach, so results reported after detaching are dropped.
     */
    public PermissionResultListener resultListener;
    /**
     * This is reused across passes while non-null. Setting it to null makes the next
     * checkPermissions build a new requester from the permissions still missing.
     */
    public PermissionRequester permissionRequester;
    /**
     * This is the master set of wanted permissions. onNegative removes declined items from it so
     * later passes, which start from a new set built from it, skip them.
     */
    public PermissionSet pendingPermissions;

    /**
     * Returns the fragment already registered under the tag if there is one, so repeated calls
     * never stack a second instance.
     */
    public static RequiredPermissionsFrg show(blBaseGgFrgWnd parent, long rid, long pid) {
        FragmentManager fm = parent.getSupportFragmentManager();
        RequiredPermissionsFrg dlgFrg = (RequiredPermissionsFrg) fm.findFragmentByTag("CheckRequiredPermissionsFrg");
        if (dlgFrg != null) {
            return dlgFrg;
        }

        dlgFrg = new RequiredPermissionsFrg();

        Bundle args = new Bundle();
        // rid takes precedence: with rid=5 and pid=7 only KEY_RID is stored, and when both are 0
        // the bundle stays empty.
        if (rid != 0) {
            args.putLong(KEY_RID, rid);
        } else if (pid != 0) {
            args.putLong(KEY_PID, pid);
        }
        dlgFrg.setArguments(args);

        FragmentTransaction ft = fm.beginTransaction();
        // Container id 0 adds the fragment without a view, so it only drives dialogs and
        // callbacks.
        ft.add(0, dlgFrg, "CheckRequiredPermissionsFrg");
        FragmentTransactions.commitSafelyForResult(parent, ft);
        return dlgFrg;
    }

    @MethodIds(-1)
    public void OnRequiredPermissionsGranted() {
        boolean fineDenied = false;
        waitingForResult = false;
        Context context = requireContext();
        if (DeviceChecks.isSdkAtLeast30()) {
            ArraySet<String> pending = pendingPermissions.permissions;
            // Example: the pending set holds background and fine location, fine is now granted but
            // background is not. The condition holds, so a fresh requester is built and the next
            // pass can ask for background location on its own.
            if (DeviceChecks.isTargetAtLeast30(context)
                    && pending.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    && (pending.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
                    || pending.contains(Manifest.permission.ACCESS_FINE_LOCATION))
                    && (!PermissionUtils.allGranted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    || PermissionUtils.countGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION) == 0)) {
                // background location still missing: run another round
                permissionRequester = null;
                checkPermissions();
                return;
            }
        }
        if (DeviceChecks.isSdkAtLeast31()) {
            if (pendingPermissions.permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // On Android 12 the user can grant only approximate location. A pending fine
                // permission that is still not granted therefore forces another pass, which can
                // show the precise-location dialog.
                fineDenied = !PermissionUtils.allGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (fineDenied) {
                permissionRequester = null;
                checkPermissions();
                return;
            }
        }
        proceedWithoutDialogs();
    }

    /**
     * Each flag lets its explanatory dialog appear once per fragment instance, so a pass after the
     * positive button moves past it instead of showing it again. The exception is
     * associateDialogShown, which the association failure callback resets.
     */
    public boolean bgLocationDialogShown;
    public boolean activityRecognitionDialogShown;
    public boolean smsDialogShown;
    public boolean associateDialogShown;
    public boolean fineLocationDialogShown;
    /**
     * This is true while a dialog, settings screen or system request is outstanding. onResume only
     * processes delayed results when it is false.
     */
    public boolean waitingForResult;

    public PermissionHostView hostView;

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        // The handler holds this fragment for the delayed-result and progress-dialog logic used by
        // onActivityResult and onResume.
        hostView = new PermissionHostView(this);

        // labels of the permissions, shown by the permission requester
        for (PermissionManageWnd.PermissionItem item : PermissionManageWnd.permissionItems) {
            permissionLabels.put(item.getPermission(), item.getDescription());
        }

        pendingPermissions = new PermissionSet();
    }

    public final void checkPermissions() {
        // Removals below act on ps and its set pending, not directly on the field, so each pass
        // re-derives what to ask from the master set.
        PermissionSet ps = new PermissionSet(pendingPermissions);
        final ArraySet<String> pending = ps.permissions;
        // An empty set means nothing was requested, so the flow finishes as if everything were
        // granted.
        if (pending.size() == 0) {
            // no permission to request
            proceedWithoutDialogs();
            return;
        }

        final Context context = requireContext();

        // drop the location permissions that are already granted
        if (DeviceChecks.isSdkAtLeast30()) {
            final CoreApp app = CoreApp.InstanceHolder.getInstance();
            // This pruning only matters when background location is requested together with a
            // foreground location permission on API 30+ targets. The system will not grant
            // background location in the same request as foreground location.
            if (DeviceChecks.isTargetAtLeast30(app)
                    && pending.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    && (pending.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
                    || pending.contains(Manifest.permission.ACCESS_FINE_LOCATION))) {
                if (PermissionUtils.allGranted(app, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    ps.removePermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                }
                if (PermissionUtils.allGranted(app, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ps.removePermission(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                if (PermissionUtils.allGranted(app, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    ps.removePermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                }

                // This check runs after the granted ones were removed. Example: fine is not
                // granted and background is pending, so fine stays, background is dropped, and
                // this round asks only for foreground location.
                if (pending.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        && (pending.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
                        || pending.contains(Manifest.permission.ACCESS_FINE_LOCATION))) {
                    // foreground location is not granted yet, ask for it before background location
                    ps.removePermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                }
            }
        }

        if (!bgLocationDialogShown) {
            // Below API 29 there is no separate background permission, so the explanation is tied
            // to fine location instead.
            String requested = DeviceChecks.isSdkAtLeast29()
                    ? Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    : Manifest.permission.ACCESS_FINE_LOCATION;
            // If the dialog could not be created, showBgPolicyDialog returns false and the pass
            // continues with the next step rather than stalling.
            if (pending.contains(requested)
                    && !PermissionUtils.allGranted(context, requested)
                    && showBgPolicyDialog(requested)) {
                return;
            }
        }

        // Android 12: ask for precise location when only approximate location is granted
        if (DeviceChecks.isSdkAtLeast31()
                && !fineLocationDialogShown
                && PermissionUtils.allGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                && pending.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionUtils.allGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            // The app title is wrapped in bold tags and the string is parsed as HTML so it renders
            // inside the message.
            final CharSequence message = Html.fromHtml(context.getString(
                    R.string.acc_del_fine_location, "<b>" + app.getProAwareTitle() + "</b>"));
            final DialogFragment dlgFrg = ConfirmDialogFragment.create(this, "need_fine_location_dlg",
                    null, message, getString(R.string.btn_grant_full_perms), null);
            if (dlgFrg != null) {
                fineLocationDialogShown = true;
                waitingForResult = true;
                dlgFrg.setCancelable(false);
                return;
            }
        }

        // general SEND_SMS policy
        if (!smsDialogShown
                && ((pending.contains(Manifest.permission.SEND_SMS)
                && !PermissionUtils.allGranted(context, Manifest.permission.SEND_SMS))
                || (pending.contains(Manifest.permission.READ_CALL_LOG)
                && !PermissionUtils.allGranted(context, Manifest.permission.READ_CALL_LOG)))) {
            DialogFragment dlgFrg = ConfirmDialogFragment.create(this, "send_sms_policy_dlg",
                    null, getString(R.string.perm_request_sms),
                    getString(android.R.string.ok), null);
            if (dlgFrg != null) {
                smsDialogShown = true;
                waitingForResult = true;
                dlgFrg.setCancelable(false);
                return;
            }
        }

        // general ACTIVITY_RECOGNITION policy
        if (DeviceChecks.isSdkAtLeast29()
                && !activityRecognitionDialogShown
                && pending.contains(Manifest.permission.ACTIVITY_RECOGNITION)
                && !PermissionUtils.allGranted(context, Manifest.permission.ACTIVITY_RECOGNITION)) {
            DialogFragment dlgFrg = ConfirmDialogFragment.create(this, "activity_recognition_policy_dlg",
                    null, getString(R.string.perm_request_physical_activity),
                    getString(android.R.string.ok), null);
            if (dlgFrg != null) {
                activityRecognitionDialogShown = true;
                waitingForResult = true;
                dlgFrg.setCancelable(false);
                return;
            }
        }

        // notification listener access
        if (pending.contains(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE)
                && NotifAccessUtil.supportsNotifications()) {
            // There is no shown flag here; this dialog comes back on every pass until access is
            // granted or the user taps Cancel, which drops it from the pending set and lets the
            // flow continue.
            if (!NotyListenerSrvc.hasNotificationAccess(context)) {
                // no permission, ask user to grant notification access
                final DialogFragment dlgFrg = ConfirmDialogFragment.create(this,
                        "noty_access_dlg", null, getString(R.string.hint_grant_noty_listener),
                        getString(R.string.btn_grant_full_perms),
                        getString(android.R.string.cancel));
                if (dlgFrg != null) {
                    waitingForResult = true;
                    dlgFrg.setCancelable(false);
                    return;
                }
            }
        }

        // notification policy access
        if (pending.contains(Manifest.permission.ACCESS_NOTIFICATION_POLICY)
                && ZenModeUtil.isPolicyApiAvailable()
                && !ZenModeUtil.isPolicyAccessGranted(context)) {
            DialogFragment dlgFrg = ConfirmDialogFragment.create(this, "noty_policy_access_dlg",
                    null, getString(R.string.hint_grant_noty_policy),
                    getString(R.string.btn_grant_full_perms),
                    getString(android.R.string.cancel));
            if (dlgFrg != null) {
                waitingForResult = true;
                dlgFrg.setCancelable(false);
                return;
            }
        }

        // companion device association
        if (pending.contains("com.lorsaza.gphone.ap.permission.AssociateCompanionDevice")) {
            if (CompanionDevices.isAvailable()
                    && CompanionDevices.getAssociationCount(context) <= 0) {
                // The first pass explains association in a dialog. After OK, the flag is set and
                // the next pass starts the system association flow.
                if (!associateDialogShown) {
                    DialogFragment dlgFrg = ConfirmDialogFragment.create(this, "associate_device_dlg",
                            getString(R.string.title_pref_associate_bt),
                            getString(R.string.opt_associate_bt),
                            getString(android.R.string.ok), getString(android.R.string.cancel));
                    if (dlgFrg != null) {
                        associateDialogShown = true;
                        waitingForResult = true;
                        dlgFrg.setCancelable(false);
                        return;
                    }
                } else {
                    // On failure the flag is reset so the following pass shows the explanation
                    // dialog again instead of retrying association blindly.
                    final CompanionDeviceHelper.DeviceFailureListener callback = new CompanionDeviceHelper.DeviceFailureListener() {
                        @Override
                        public final void onFailure(CharSequence error) {
                            associateDialogShown = false;
                            waitingForResult = false;
                            checkPermissions(); // recursive call
                        }
                    };
                    if (CompanionDevices.isAvailable()
                            && CompanionDevices.getAssociationCount(requireContext()) <= 0) {
                        final CompanionDeviceManager cdm = requireContext().getSystemService(CompanionDeviceManager.class);
                        boolean singleDevice = false;
                        // The system's chooser result comes back through associateLauncher, which
                        // the CompanionCallback receives together with the failure listener.
                        cdm.associate(new AssociationRequest.Builder()
                                .setSingleDevice(singleDevice)
                                .build(), new CompanionCallback(associateLauncher, callback), null);
                        waitingForResult = true;
                        return;
                    }
                }
            }
            // This is reached when association is unavailable, already exists, or its dialog could
            // not be created.
            ps.removePermission("com.lorsaza.gphone.ap.permission.AssociateCompanionDevice");
        }

        if (permissionRequester == null) {
            final boolean offerToLaunch = true;
            // ps.getPermissionsToRequest(context) supplies the list the runtime request works
            // from, with permissionLabels for the on-screen descriptions.
            permissionRequester = PermissionRequester.forCaller(this, RC_CHECK_REQUIRED_PERMISSIONS, offerToLaunch,
                    permissionLabels, ps.getPermissionsToRequest(context));
            if (DeviceChecks.isSdkAtLeast31()) {
                // This keeps the requester from accepting approximate-only location on Android 12.
                // The fine-location handling above relies on that.
                permissionRequester.locationAccuracyAllowed = false;
            }
        }

        // When forCaller yields no requester, the flow ends without a runtime request.
        if (null != permissionRequester) {
            waitingForResult = true;
            permissionRequester.requestOrDispatch();
            return;
        }
        proceedWithoutDialogs();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // activity
        if (context instanceof PermissionResultListener) {
            resultListener = (PermissionResultListener) context;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!waitingForResult) {
            // This runs only when no request is outstanding. It handles a return from a system
            // screen whose delayed result was posted in onActivityResult.
            hostView.processDelayedResult();
        }
    }

    @Override
    public final void onDetach() {
        resultListener = null;
        super.onDetach();
    }

    public final void notifyResult(boolean hasAll) {
        // Bluetooth receiver setup is rescheduled on Android 12 and later before the listener
        // hears the result, whether or not all permissions were granted.
        if (DeviceChecks.isSdkAtLeast31()) {
            BtRecv.scheduleInit();
        }

        if (null != resultListener) {
            resultListener.onResult(hasAll);
        }
    }

    /** @return true if the dialog was shown, false otherwise. */
    private boolean showBgPolicyDialog(String requested) {
        CoreApp app = CoreApp.InstanceHolder.getInstance();

        // list the conditions, triggers and actions that need the permission
        StringBuilder summary = new StringBuilder();
        // A single scratch set is cleared before each item, so each title is checked only against
        // the permissions of that item.
        PermissionSet scan = new PermissionSet();
        for (Condition condition : ConditionRegistry.getConditions(true)) {
            scan.permissions.clear();
            condition.addPermissions(scan);
            CoreApp.appendIfListed(scan, requested, summary, condition.getTitle());
        }
        for (TriggerBase trigger : (List<TriggerBase>) LogTriggerRegistry.getTriggers(true)) {
            scan.permissions.clear();
            trigger.onStart(scan);
            CoreApp.appendIfListed(scan, requested, summary, trigger.describe());
        }
        for (BaseAction action : (List<BaseAction>) ActionRegistry.listActions(true)) {
            scan.permissions.clear();
            action.addPermissions(scan);
            CoreApp.appendIfListed(scan, requested, summary, action.getTitle());
        }
        CharSequence message = getString(R.string.perm_request_location, summary.toString());

        // The system label for the "allow all the time" option exists from API 30. When present, a
        // second paragraph is added, newlines become <br/> and the whole text is parsed as HTML so
        // the label shows in bold.
        if (DeviceChecks.isSdkAtLeast30()) {
            CharSequence label = requireContext().getPackageManager().getBackgroundPermissionOptionLabel();
            if (!TextUtils.isEmpty(label)) {
                String fmt = getString(R.string.perm_request_location_bg, "<b>" + label + "</b>");
                message = HtmlCompat.fromHtml((message + "\n\n" + fmt).replace("\n", "<br/>"), HtmlCompat.FROM_HTML_MODE_LEGACY);
            }
        }

        final DialogFragment dlgFrg = ConfirmDialogFragment.create(this, "bg_location_policy_dlg",
                null, message, getString(android.R.string.ok), null);
        // Returning false when creation fails lets checkPermissions fall through to later steps.
        if (dlgFrg != null) {
            bgLocationDialogShown = true;
            waitingForResult = true;
            dlgFrg.setCancelable(false);
            return true;
        }
        return false;
    }

    public final void proceedWithoutDialogs() {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        // The first profile with a "bts" action starts one coroutine and returns without calling
        // notifyResult. The coroutine is given an EnableCallback built on this fragment. Profiles
        // without that action lead straight to a successful result.
        for (Profile profile : ProfileManager.Holder.INSTANCE.getProfiles()) {
            if (null != profile.findAction("bts")) {
                final EnableCallback callback = new EnableCallback(this);
                // When the add-on is supported and installed, it is enabled on the default
                // context. Otherwise its permissions are checked on the main context.
                if (FrozenAppReporter.isDeviceSupported()
                        && FrozenAppReporter.isAddonInstalled()) {
                    CoroutineUtils2.startAsyncDefault(IoDispatchers.INSTANCE, CoroutineContexts.defaultContext, null, new EnableCoroutine(app, callback, null), 2);
                } else {
                    CoroutineUtils2.startAsyncDefault(IoDispatchers.INSTANCE, CoroutineContexts.mainNowContext, null, new CheckAddOnPermissionsCoroutine(callback, null), 2);
                }
                return;
            }
        }
        notifyResult(true);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runtime request results are forwarded only while a requester exists, so a result
        // arriving after it was set to null is ignored.
        if (null != permissionRequester) {
            permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RC_GRANT_NOTY_LISTENER:
            case RC_GRANT_NOTY_POLICY:
                // Returning from the notification settings screens restarts the pass at once. The
                // next pass re-reads access, so granted items drop out and missing ones show their
                // dialog again.
                waitingForResult = false;
                checkPermissions();
                if (null != resultListener) {
                    resultListener.onFlowCompleted();
                }
                return;
        }

        // On API 26 and later other results are handled after a short delay with a progress
        // dialog. Older versions recheck immediately through the requester.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            hostView.postDelayedResult(requestCode, resultCode, data);
        } else {
            if (null != permissionRequester) {
                permissionRequester.recheckPermissions(requestCode);
            }
        }
    }

    /**
     * Registered as a field initializer so it exists before the fragment starts, which the
     * Activity Result API requires. It receives the companion device chooser result.
     */
    public final ActivityResultLauncher<IntentSenderRequest> associateLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(),
            new ActivityResultHandler(this));

    @Override
    public final void onNegative(String tag) {
        // Only these three dialogs have a Cancel button, so any other tag is ignored.
        if (!"noty_access_dlg".equals(tag)
                && !"noty_policy_access_dlg".equals(tag)
                && !"associate_device_dlg".equals(tag)) {
            return;
        }

        // Removing from the master set, not a per-pass copy, keeps the declined item out of every
        // later pass.
        if ("associate_device_dlg".equals(tag)) {
            pendingPermissions.removePermission("com.lorsaza.gphone.ap.permission.AssociateCompanionDevice");
        } else if ("noty_access_dlg".equals(tag)) {
            pendingPermissions.removePermission(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE);
        } else {
            pendingPermissions.removePermission(Manifest.permission.ACCESS_NOTIFICATION_POLICY);
        }

        waitingForResult = false;
        checkPermissions();
    }

    /**
     * Pure explanation dialogs just continue with the next pass. Their shown flags, set when they
     * appeared, keep them from coming back.
     */
    @Override
    public final void onPositive(String tag) {
        switch (tag) {
            case "bg_location_policy_dlg":
            case "activity_recognition_policy_dlg":
            case "send_sms_policy_dlg":
            case "need_fine_location_dlg":
            case "associate_device_dlg":
                waitingForResult = false;
                checkPermissions();
                break;
            case "noty_access_dlg":
                // If the settings screen cannot be opened, the flow continues at once instead of
                // waiting for an activity result that will never come.
                if (!NotyListenerSrvc.openNotificationAccessSettings(RC_GRANT_NOTY_LISTENER, this)) {
                    waitingForResult = false;
                    checkPermissions();
                }
                break;
            case "noty_policy_access_dlg":
                boolean launched = false;
                if (ZenModeUtil.isPolicyApiAvailable()) {
                    launched = NotifAccessUtil.launchNotificationPolicySettings(RC_GRANT_NOTY_POLICY, this);
                }
                if (!launched) {
                    waitingForResult = false;
                    checkPermissions();
                }
                break;
        }
    }

    @Override
    public final void onPermissionsGranted(ArrayList<String> permissions) {
        DiagnosticLog.logInfo(getContext(), "granted permissions:" + permissions);
        if (null != resultListener) {
            resultListener.onFlowCompleted();
        }
    }

    @Override
    public final void onPermissionsDenied(List<String> permissions) {
        Context context = requireContext();
        DiagnosticLog.logInfo(context, "denied permissions:" + permissions);
        waitingForResult = false;

        if (null != resultListener) {
            resultListener.onFlowCompleted();
        }

        // only precise location was denied while approximate location is granted: check again
        if (DeviceChecks.isSdkAtLeast31()
                && permissions.size() == 1
                && permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionUtils.allGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissionRequester = null;
            checkPermissions();
            return;
        }
        // Any other denial ends the flow with a negative result.
        notifyResult(false);
    }

    /**
     * These distinct request codes let onActivityResult route the two settings screens separately
     * from the runtime permission request.
     */
    private static final int RC_GRANT_NOTY_LISTENER = 10;
    private static final int RC_GRANT_NOTY_POLICY = 11;
    private static final int RC_CHECK_REQUIRED_PERMISSIONS = 12;

    /** Shows a progress dialog and rechecks the permissions a moment after a system screen returned. */
    public static final class PermissionHostView extends ActivityBase.WeakHandler {

        /**
         * Handles the delayed activity result posted by postDelayedResult.
         */
        public final FragmentResultHandler2 delayedResultRunnable;
        /**
         * Posted from processDelayedResult when the fragment resumes with nothing outstanding.
         */
        public final PermissionRuleUpdater clearFragmentRunnable;
        /**
         * This is the tag of the progress dialog currently shown, or null. It lets repeated
         * results reuse one dialog and lets release dismiss it.
         */
        public String pendingFragmentTag;

        public PermissionHostView(RequiredPermissionsFrg outer) {
            super(outer);
            delayedResultRunnable = new FragmentResultHandler2(this);
            clearFragmentRunnable = new PermissionRuleUpdater(this);
        }

        private void postDelayedResult(int requestCode, int resultCode, Intent data) {
            final Fragment fragment = getFragment();
            if (null != fragment) {
                ButtonDialogFragment dlgFrg = null;
                // An existing progress dialog is reused, so several results in a row do not stack
                // dialogs.
                if (null != pendingFragmentTag) {
                    Fragment currentFrg = fragment.getParentFragmentManager().findFragmentByTag(pendingFragmentTag);
                    if (currentFrg instanceof ButtonDialogFragment) {
                        dlgFrg = (ButtonDialogFragment) currentFrg;
                    }
                }
                if (null == dlgFrg) {
                    // create one
                    final Fragment newDlgFrg = MessageDialogFragment.showFor(fragment, null,
                            fragment.getString(R.string.progress_load_data));
                    if (null != newDlgFrg) {
                        pendingFragmentTag = newDlgFrg.getTag();
                    } else {
                        pendingFragmentTag = null;
                    }
                }

                // Removing pending posts first means only the latest result runs. For example, two
                // results 300 ms apart lead to a single run 800 ms after the second one.
                removeCallbacks(delayedResultRunnable);
                HandlerCompat.postDelayed(this, delayedResultRunnable,
                        new PendingResult(requestCode, resultCode, data), 800L);
            }
        }

        private void processDelayedResult() {
            if (null != getFragment()) {
                // Removing before posting with zero delay keeps at most one queued run even if
                // onResume fires repeatedly.
                removeCallbacks(clearFragmentRunnable);
                postDelayed(clearFragmentRunnable, 0L);
            }
        }

        @Override
        public final void release() {
            final Fragment fragment = getFragment();
            // The progress dialog is dismissed and its tag forgotten before the base class
            // releases the fragment reference, because getFragment is still needed to find the
            // dialog.
            if (null != fragment
                    && null != pendingFragmentTag) {
                Fragment currentFrg = fragment.getParentFragmentManager().findFragmentByTag(pendingFragmentTag);
                if (currentFrg instanceof ButtonDialogFragment) {
                    ((ButtonDialogFragment) currentFrg).dismissSafely();
                }
                pendingFragmentTag = null;
            }
            super.release();
        }

        /**
         * This is the token attached to the delayed post by postDelayedResult and carries the
         * request code.
         */
        public static final class PendingResult {

            public final int requestCode;

            public PendingResult(int requestCode, int resultCode, Intent data) {
                this.requestCode = requestCode;
            }
        }
    }
}
