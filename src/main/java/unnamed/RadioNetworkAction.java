/*
 * Profile action that sets the preferred radio network mode on every active subscription, with -1
 * meaning no mode. When TelephonyUtil2.canUseTelephony holds, it reads and writes through
 * transaction codes; otherwise it uses reflected TelephonyManager methods, and both paths treat a
 * missing code or method as failure. getCurrentNetworkMode reads the mode back for getFallback,
 * which builds the action that restores it. The mode round-trips through JSON under nwm, and
 * bindView and getSummary build the same four-entry mode list so that labels and values line up.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class RadioNetworkAction extends BaseAction {
    /**
     * A value from TelephonyUtil2.toPreferredNetworkMode for the current phone type, or -1 for
     * none; -1 makes apply fail and makes the summary show a fixed text.
     */
    public int networkMode;

    public RadioNetworkAction() {
        // Defaults to the mode for index 2, which is the last entry of the picker list built in
        // bindView.
        this(TelephonyUtil2.toPreferredNetworkMode(TelephonyUtil2.getPhoneType(), 2));
    }

    public RadioNetworkAction(int networkMode) {
        this.networkMode = networkMode;
    }

    public static int getCurrentNetworkMode() {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        // Returns -1 on every failure: mobile data not in use, no read code or method, no active
        // subscription, or an exception.
        if (!TelephonyUtil2.shouldUseMobileData()) {
            return -1;
        }
        if (TelephonyUtil2.canUseTelephony()) {
            String transCode = TelephonyUtil2.NetworkModeCommands.instance.getTransactionCode;
            // The string err counts as a missing transaction code.
            if (null != transCode && transCode.equals("err")) {
                transCode = null;
            }
            if (null == transCode) {
                DiagnosticLog.logInfo(app, "GetPreferredNetworkType_v2: no such func");
                return -1;
            }
            try {
                List<SubscriptionInfo> subscriptionInfos = CoreApp.InstanceHolder.getInstance().getSubscriptionManager().getActiveSubscriptionInfoList();
                if (null != subscriptionInfos && subscriptionInfos.size() > 0) {
                    // The loop returns on its first pass, so only the first active subscription is
                    // read; with two SIMs, the second is never queried.
                    for (SubscriptionInfo subscription : subscriptionInfos) {
                        final int subscriptionId = subscription.getSubscriptionId();
                        return TelephonyUtil2.getPreferredNetworkTypeApi30(subscriptionId, transCode);
                    }
                }
            } catch (Exception e) {
                BaseApp.AppAccess.reportException("get cur network", e);
            }
        } else {
            // Without the transaction-code path, the getter is called reflectively on the
            // TelephonyManager and its Integer result is unboxed.
            Method getPreferredNetworkTypeMethod = TelephonyUtil2.NetworkTypeMethods.instance.getPreferredNetworkTypeMethod;
            if (null == getPreferredNetworkTypeMethod) {
                DiagnosticLog.logInfo(app, "GetPreferredNetworkType_v1: no such func");
                return -1;
            }
            CoreApp app1 = CoreApp.InstanceHolder.getInstance();
            TelephonyManager tm = app1.getTelephonyManager();
            try {
                List<SubscriptionInfo> subscriptionInfos = app1.getSubscriptionManager().getActiveSubscriptionInfoList();
                if (null != subscriptionInfos && subscriptionInfos.size() > 0) {
                    for (SubscriptionInfo subscription : subscriptionInfos) {
                        final int subscriptionId = subscription.getSubscriptionId();
                        return (Integer) getPreferredNetworkTypeMethod.invoke(tm, subscriptionId);
                    }
                }
            } catch (Exception e) {
                BaseApp.AppAccess.reportException("get cur network", e);
            }
        }
        return -1;
    }

    @Override
    public final String getName() {
        return "RadioNetwork";
    }

    @Override
    public final String getKey() {
        return "rns";
    }

    @Override
    public final MenuItem2 getMenuItem() {
        final int type = TelephonyUtil2.getPhoneType();
        // Phone types other than CDMA and GSM, such as none or SIP, get the plain item.
        if (type != TelephonyManager.PHONE_TYPE_CDMA && type != TelephonyManager.PHONE_TYPE_GSM) {
            return MenuItem2.plainItem();
        }
        // Without network support the item is plain; with support, the transaction-code backend
        // gives the support item and the reflection backend gives the pro-or-support item.
        if (!TelephonyUtil.hasNetworkSupport()) {
            return MenuItem2.plainItem();
        }
        if (TelephonyUtil2.canUseTelephony()) {
            return MenuItem2.supportItem();
        }
        return MenuItem2.proItemOrSupport();
    }

    @Override
    public final String getSummary() {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        // A -1 mode shows a fixed string instead of a looked-up label.
        if (-1 == networkMode) return app.getString(2131886951);
        CharSequence[] names = SizeUnitPicker.getUnitLabels(app);
        int finalMode = networkMode;
        final int type = TelephonyUtil2.getPhoneType();
        // Built from indexes 5, 4, 3 and 2 in the same order as in bindView, so the summary
        // matches the picker entries.
        int[] modes = { //
                TelephonyUtil2.toPreferredNetworkMode(type, 5),
                TelephonyUtil2.toPreferredNetworkMode(type, 4),
                TelephonyUtil2.toPreferredNetworkMode(type, 3),
                TelephonyUtil2.toPreferredNetworkMode(type, 2),
        };
        return SingleChoiceDialog.findLabel(names, modes, finalMode).toString();
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("t", getKey());
            json.put("nwm", this.networkMode);
            return json;
        } catch (JSONException e) {
            // A failed put is reported and null is returned.
            BaseApp.AppAccess.reportException("radio network mode", e);
            return null;
        }
    }

    @Override
    public final BaseAction fromJson(JSONObject json) {
        // A null object gives the default mode; a missing or non-integer nwm also falls back to it
        // after the error is reported.
        if (null == json) {
            return new RadioNetworkAction();
        }
        try {
            int mode = json.getInt("nwm");
            // The phone type derived from the stored mode is compared with the device's. On a
            // mismatch the mode becomes -1, so a mode saved for another phone type is not applied.
            int typeOfAction = TelephonyUtil2.getPhoneTypeForSlot(mode);
            int type = TelephonyUtil2.getPhoneType();
            if (type != typeOfAction) { // phone type has changed
                CoreApp app = CoreApp.InstanceHolder.getInstance();
                DiagnosticLog.logInfo(app, "phone type changed from " + TelephonyUtil2.phoneTypeName(typeOfAction)
                        + " to " + TelephonyUtil2.phoneTypeName(type)
                        + " => change network mode to " + TelephonyUtil2.networkTypeName(-1));
                mode = -1;
            }
            return new RadioNetworkAction(mode);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse radio network mode", e);
            return new RadioNetworkAction();
        }
    }

    @Override
    public final void bindView(Context ctx, int slot, LifecycleOwner lifecycleOwner, View view, Profile profile) {
        this.position = slot;
        Object holder = view.getTag();
        // A view that already holds a SizeUnitPicker keeps it; only a new picker gets its labels
        // and modes, so the list is built once per view.
        if (!(holder instanceof SizeUnitPicker)) {
            holder = new SizeUnitPicker(ctx, lifecycleOwner, view);
            CharSequence[] names = SizeUnitPicker.getUnitLabels(ctx);
            final int type = TelephonyUtil2.getPhoneType();
            int[] modes={ //
                    TelephonyUtil2.toPreferredNetworkMode(type, 5),
                    TelephonyUtil2.toPreferredNetworkMode(type, 4),
                    TelephonyUtil2.toPreferredNetworkMode(type, 3),
                    TelephonyUtil2.toPreferredNetworkMode(type, 2),
            };
            ((SizeUnitPicker) holder).setItems(names, modes);
            view.setTag(holder);
        }
        ((SizeUnitPicker) holder).bind(this, profile);
    }

    @Override
    public final boolean isSupported() {
        // Support depends only on whether mobile data should be used, so an unavailable backend
        // still counts as supported and fails later in apply.
        return TelephonyUtil2.shouldUseMobileData();
    }

    @Override
    public final boolean apply() {
        final int mode = networkMode;
        // result starts true and each failing check sets it false; the report below runs on every
        // path.
        boolean result = true;
        if (isSupported() && mode != -1) {
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            if (!TelephonyUtil2.shouldUseMobileData()) {
                result = false;
            } else {
                try {
                    if (TelephonyUtil2.canUseTelephony()) {
                        // The setter path needs both the read and the write transaction codes; if
                        // either is missing or equals err, the action fails.
                        String getTransCode = TelephonyUtil2.NetworkModeCommands.instance.getTransactionCode;
                        if (null != getTransCode && getTransCode.equals("err")) {
                            getTransCode = null;
                        }
                        if (null == getTransCode) {
                            DiagnosticLog.logInfo(app, "GetPreferredNetworkType_v2: no such func");
                            result = false;
                        } else {
                            String setTransCode = TelephonyUtil2.NetworkModeCommands.instance.setTransactionCode;
                            if (null != setTransCode && setTransCode.equals("err")) {
                                setTransCode = null;
                            }
                            if (null == setTransCode) {
                                DiagnosticLog.logInfo(app, "SetPreferredNetworkType_v2: no such func");
                                result = false;
                            } else {
                                List<SubscriptionInfo> subscriptionInfos = CoreApp.InstanceHolder.getInstance().getSubscriptionManager().getActiveSubscriptionInfoList();
                                if (null == subscriptionInfos || subscriptionInfos.size() <= 0) {
                                    DiagnosticLog.logInfo(app, "chg network: no subscription ids");
                                    result = false;
                                } else {
                                    int unSet = 0;
                                    for (SubscriptionInfo subscription : subscriptionInfos) {
                                        int subscriptionId = subscription.getSubscriptionId();
                                        int oldMode = TelephonyUtil2.getPreferredNetworkTypeApi30(subscriptionId, getTransCode);
                                        // A subscription is written only when its current mode is
                                        // unknown (-1) or different; each failed write adds one to
                                        // unSet.
                                        if (oldMode == -1 || oldMode != mode) {
                                            unSet += TelephonyUtil2.setPreferredNetworkTypeApi30(setTransCode, subscriptionId, mode) ? 0 : 1;
                                        }
                                    }
                                    // Any failed write fails the action. For example, with two
                                    // subscriptions, one already at the mode and one failed write,
                                    // unSet is 1 and the result is false.
                                    if (0 != unSet) {
                                        result = false;
                                    }
                                }
                            }
                        }
                    } else {
                        Method getMethod = TelephonyUtil2.NetworkTypeMethods.instance.getPreferredNetworkTypeMethod;
                        if (null == getMethod) {
                            DiagnosticLog.logInfo(app, "GetPreferredNetworkType_v1: no such func");
                            result = false;
                        } else {
                            Method setMethod = TelephonyUtil2.NetworkTypeMethods.instance.setPreferredNetworkTypeMethod;
                            if (null == setMethod) {
                                DiagnosticLog.logInfo(app, "SetPreferredNetworkType_v1: no such func");
                                result = false;
                            } else {
                                CoreApp app1 = CoreApp.InstanceHolder.getInstance();
                                TelephonyManager tm = app1.getTelephonyManager();
                                try {
                                    List<SubscriptionInfo> subscriptionInfos = app1.getSubscriptionManager().getActiveSubscriptionInfoList();
                                    if (null != subscriptionInfos && subscriptionInfos.size() > 0) {
                                        int unSet = 0;
                                        for (SubscriptionInfo subscription : subscriptionInfos) {
                                            final int subscriptionId = subscription.getSubscriptionId();
                                            // Here the write happens only when the reflected
                                            // getter returns a different mode; the getter's
                                            // Integer and the setter's Boolean results are
                                            // unboxed.
                                            int oldMode = (Integer) getMethod.invoke(tm, subscriptionId);
                                            if (oldMode != mode) {
                                                unSet += (Boolean) setMethod.invoke(tm, subscriptionId, mode) ? 0 : 1;
                                            }
                                        }
                                        if (0 != unSet) {
                                            result = false;
                                        }
                                    } else {
                                        DiagnosticLog.logInfo(app, "chg network: no subscription ids");
                                        result = false;
                                    }
                                } catch (Exception e) {
                                    // Reflection errors stop here and are logged as chg network;
                                    // errors elsewhere in the outer try reach the outer catch,
                                    // whose log adds the mode.
                                    BaseApp.AppAccess.reportException("chg network", e);
                                    result = false;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    BaseApp.AppAccess.reportException("chg network " + mode, e);
                    result = false;
                }
            }
        } else {
            result = false;
        }

        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        // The report always names the requested mode and adds ', error' when result is false.
        ReportTextUtil.appendAndShow(new StringBuilder("set radio network mode: ")
                .append(TelephonyUtil2.networkTypeName(networkMode)), result ? "" : ", error", app);
        return result;
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(2131886142);
    }

    @Override
    public final void addPermissions(PermissionSet permSet) {
        // READ_PHONE_STATE is required for the active subscription list read in apply and
        // getCurrentNetworkMode.
        permSet.addPermission(Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public final BaseAction getFallback() {
        // The fallback restores the mode read at call time. For example, a current mode of 9 with
        // a target of 11 yields an action for 9, while a matching mode or a read of -1 yields
        // null.
        int mode = getCurrentNetworkMode();
        if (mode != networkMode && mode != -1) {
            return new RadioNetworkAction(mode);
        }
        return null;
    }

    @Override
    public final void appendDescription(Context ctx, StringBuilder buff) {
        // Same format as FlashlightAction: name, a comma, the mode name, then '$' and a newline;
        // -1 is also named through networkTypeName.
        buff.append(getName()).append(", ");
        buff.append(TelephonyUtil2.networkTypeName(networkMode));
        buff.append("$\n");
    }
}
