/*
 * Static helpers that answer whether the device has cellular networking and voice calling, and
 * that switch mobile data. Capability answers are computed once and kept in static Boolean caches,
 * where null means not yet computed. setMobileDataEnabled needs isFeatureEnabled, which needs
 * hasNetworkSupport plus root access. It then takes one of three routes: a reflective
 * TelephonyManager call when MODIFY_PHONE_STATE is granted, MobileDataController on SDK 31 and
 * above, or shell service calls per subscription with MobileDataController as the last resort.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

import java.lang.reflect.Method;
import java.util.List;

public final class TelephonyUtil {
    /**
     * Null until hasNetworkSupport first runs; after that the cached answer is returned without
     * repeating the reflection.
     */
    public static Boolean networkSupportCache = null;
    public static Method setDataEnabledMethod = null;
    public static Boolean telephonyFeatureCache = null;
    public static boolean telephonyChecked = false;
    public static volatile Boolean voiceCapableCache = null;

    public static boolean hasNetworkSupport() {
        if (networkSupportCache == null) {
            ConnectivityManager connectivityManager = CoreApp.InstanceHolder.getInstance().getConnectivityManager();
            boolean z = false;
            if (!NetworkSupportProbe.initialized) {
                // The flag is set before the lookup, so a failed lookup is not retried on later
                // calls.
                NetworkSupportProbe.initialized = true;
                try {
                    BaseApp app = BaseApp.AppAccess.getInstance();
                    boolean restricted = DeviceChecks.isSdkAtLeast28() && AppSdkInfo.getTargetSdk(app) >= 29;
                    // Hidden API restrictions need a special lookup for the hidden method
                    if (restricted) {
                        if (ReflectionUtils.shouldBypass()) {
                            NetworkSupportProbe.isNetworkSupportedMethod = ReflectionUtils.getHiddenMethod(ConnectivityManager.class, "isNetworkSupported", int.class);
                        } else {
                            NetworkSupportProbe.isNetworkSupportedMethod = null;
                        }
                    } else {
                        NetworkSupportProbe.isNetworkSupportedMethod = ConnectivityManager.class.getMethod("isNetworkSupported", int.class);
                    }
                } catch (Exception e) {
                    BaseApp.AppAccess.logError("ConnectivityManager.isNetworkSupported", e);
                }
            }
            boolean resolved = false;
            Method method = NetworkSupportProbe.isNetworkSupportedMethod;
            if (method != null) {
                try {
                    // The argument 0 is passed as-is; any failure leaves resolved false and moves
                    // to the feature checks below.
                    z = (Boolean) method.invoke(connectivityManager, 0);
                    resolved = true;
                } catch (Exception e) {
                }
            }
            if (!resolved) {
                // With ro.radio.noril set, a device that has Wi-Fi counts as having no network
                // support and one without Wi-Fi falls back to the telephony feature; without the
                // property the telephony feature alone decides.
                if (ReflectiveSystemProperties.getBoolean("ro.radio.noril")) {
                    if (!PackageHelper.getPackageManager(BaseApp.AppAccess.getInstance()).hasSystemFeature("android.hardware.wifi")) {
                        z = PackageHelper.getPackageManager(BaseApp.AppAccess.getInstance()).hasSystemFeature("android.hardware.telephony");
                    }
                } else {
                    z = PackageHelper.getPackageManager(BaseApp.AppAccess.getInstance()).hasSystemFeature("android.hardware.telephony");
                }
            }
            networkSupportCache = z;
        }
        return networkSupportCache.booleanValue();
    }

    public static boolean isFeatureEnabled() {
        // Returns false before any root check when the device has no network support.
        if (!hasNetworkSupport()) {
            return false;
        }
        CoreApp coreApp = CoreApp.InstanceHolder.getInstance();
        // Both root conditions must hold; the preference is checked first, so the availability
        // probe is skipped when the preference is off.
        return PrefWnd.isRootAccessEnabled(coreApp) && PrefWnd.isRootAvailable();
    }

    public static boolean isVoiceCapable() {
        if (voiceCapableCache == null) {
            // Double-checked locking on the volatile cache; false is the default so a missing
            // telephony manager yields false.
            synchronized (TelephonyUtil2.class) {
                if (voiceCapableCache == null) {
                    Boolean bool = Boolean.FALSE;
                    if (hasTelephonyFeature()) {
                        TelephonyManager telephonyManager = CoreApp.InstanceHolder.getInstance().getTelephonyManager();
                        if (telephonyManager != null) {
                            // SDK 35 and above use isDeviceVoiceCapable, older releases
                            // isVoiceCapable.
                            bool = Boolean.valueOf(DeviceChecks.isSdkAtLeast35() ? telephonyManager.isDeviceVoiceCapable() : telephonyManager.isVoiceCapable());
                        } else {
                            voiceCapableCache = bool;
                        }
                    }
                    voiceCapableCache = bool;
                }
            }
        }
        return voiceCapableCache.booleanValue();
    }

    public static boolean hasTelephonyFeature() {
        if (telephonyFeatureCache == null) {
            PackageManager packageManager = CoreApp.InstanceHolder.getInstance().getPackageManager();
            // Any one of the three telephony features counts, and the answer is cached on the
            // first call.
            telephonyFeatureCache = packageManager.hasSystemFeature("android.hardware.telephony")
                    || packageManager.hasSystemFeature("android.hardware.telephony.cdma")
                    || packageManager.hasSystemFeature("android.hardware.telephony.gsm");
        }
        return telephonyFeatureCache.booleanValue();
    }

    public static boolean setMobileDataEnabled(boolean z) {
        if (!isFeatureEnabled()) {
            return false;
        }
        CoreApp coreApp = CoreApp.InstanceHolder.getInstance();
        // While airplane mode is on or turning on, nothing is changed but true is returned, so
        // callers treat the request as handled.
        if (AirplaneMode.isEnabledOrEnabling()) {
            DiagnosticLog.logInfo(coreApp, "abort due to airplane is on");
            return true;
        }
        boolean z2 = true;
        if (PermissionUtils.allGranted(coreApp, "android.permission.MODIFY_PHONE_STATE")) {
            CoreApp coreApp2 = CoreApp.InstanceHolder.getInstance();
            // The reflective setDataEnabled(boolean) lookup runs once; initialized is set even
            // after a failure, so the lookup is not retried and a null method returns false below.
            if (!MobileDataController.initialized) {
                try {
                    (MobileDataController.getITelephonyMethod = TelephonyManager.class.getMethod("setDataEnabled", boolean.class)).setAccessible(true);
                } catch (Exception e) {
                    DiagnosticLog.logError(coreApp2, "EnableMobileData.sys init error", e);
                }
                MobileDataController.initialized = true;
            }
            if (MobileDataController.getITelephonyMethod == null) {
                return false;
            }
            TelephonyManager telephonyManager = coreApp2.getTelephonyManager();
            // Success on this route returns true through z2; an exception from the call returns
            // false.
            try {
                MobileDataController.getITelephonyMethod.invoke(telephonyManager, Boolean.valueOf(z));
            } catch (Exception e) {
                BaseApp.AppAccess.logError("EnableMobileData.sys error enable=" + z, e);
                return false;
            }
        } else {
            // Without that permission, SDK 31 and above go straight to
            // MobileDataController.setDataEnabled.
            if (DeviceChecks.isSdkAtLeast31()) {
                return MobileDataController.setDataEnabled(z);
            }
            CoreApp coreApp3 = CoreApp.InstanceHolder.getInstance();
            boolean z3 = false;
            try {
                // An empty code or a null subscription list leaves z3 false, which sends control
                // to the fallback at the end.
                String transactionCode = MobileDataController.lookupTransactionCode();
                if (!TextUtils.isEmpty(transactionCode)) {
                    List<SubscriptionInfo> activeSubscriptionInfoList = coreApp3.getSubscriptionManager().getActiveSubscriptionInfoList();
                    if (activeSubscriptionInfoList != null) {
                        int size = activeSubscriptionInfoList.size();
                        boolean z4 = size > 0;
                        // Every active subscription has to accept the service call
                        for (int i10 = 0; i10 < size; i10++) {
                            // Example: with code <c>, subscription 3 and enabling, the command is
                            // "service call phone <c> i32 3 i32 1". With zero subscriptions z4
                            // starts false, so the fallback is used.
                            String str = "service call phone " + transactionCode + " i32 " + activeSubscriptionInfoList.get(i10).getSubscriptionId() + " i32 " + (z ? 1 : 0);
                            if (DeviceChecks.isSdkAtLeast31()) {
                                str = "service call phone " + transactionCode + " i32 " + activeSubscriptionInfoList.get(i10).getSubscriptionId() + " i32 0 i32 " + (z ? 1 : 0);
                            }
                            if (!MobileDataController.runShellCommand(str)) {
                                z4 = false;
                            }
                        }
                        z3 = z4;
                    } else {
                        DiagnosticLog.logInfo(coreApp3, "EnableMobileData v2 run error, no active subscription");
                    }
                }
            } catch (Exception e2) {
                BaseApp.AppAccess.logError("EnableMobileData v2 run error", e2);
            }
            // True is returned here only when the command succeeded on every subscription;
            // otherwise MobileDataController.setDataEnabled decides the result.
            if (z3) {
                return z3;
            }
            return MobileDataController.setDataEnabled(z);
        }
        return z2;
    }
}
