/*
 * Reads the device's telephony state: active subscriptions, operator code, phone and data network
 * types and default subscription ids. It also reads or writes the preferred network mode by
 * running root shell commands. NetworkModeCommands is built once and holds command templates plus
 * transaction codes read by reflection from the telephony binder stub.
 * getPreferredNetworkTypeApi30 and setPreferredNetworkTypeApi30 fill a template with a
 * caller-supplied transaction code, run it through RootUtils and check the reply.
 * toPreferredNetworkMode yields the numeric modes that networkTypeName labels. canUseTelephony
 * caches its answer in the static cachedFlag, which shouldUseMobileData relies on, and most
 * lookups swallow failures and return a sentinel value instead of throwing.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

public final class TelephonyUtil2 {

    /**
     * Null until canUseTelephony first runs, then holds its answer for the life of the process;
     * setting it back to null forces the next call to recompute.
     */
    public static Boolean cachedFlag;

    /**
     * Copies each active SubscriptionInfo into a SubInfo. It returns null rather than an empty
     * list when the permission is missing, the service or list is unavailable, the list is empty
     * or any call throws, so callers must treat null as "no subscriptions".
     */
    public static ArrayList<SubInfo> getActiveSubscriptionInfos(Context context) {
        // Without READ_PHONE_STATE the subscription service is never touched and the method
        // returns null.
        if (PermissionUtils.allGranted(context, Manifest.permission.READ_PHONE_STATE)) {
            try {
                SubscriptionManager subscriptionManager = (SubscriptionManager)
                        context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (subscriptionManager != null) {
                    //noinspection MissingPermission
                    var subInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                    if (subInfoList != null && subInfoList.size() > 0) {
                        var subInfos = new ArrayList<SubInfo>(subInfoList.size());
                        for (var subInfo : subInfoList) {
                            // Only these seven values are kept, so later code works from this
                            // snapshot and not from live SubscriptionInfo objects.
                            subInfos.add(new SubInfo(subInfo.getDisplayName(), subInfo.getCarrierName(),
                                    subInfo.getSimSlotIndex(), subInfo.getSubscriptionId(),
                                    subInfo.getCountryIso(), subInfo.getMcc(), subInfo.getMnc()));
                        }
                        return subInfos;
                    }
                }
            } catch (Exception e) {
                // The failure is reported and control falls through to the null return.
                BaseApp.AppAccess.reportException("GetActiveSubscriptionInfoList", e);
            }
        }
        return null;
    }

    /**
     * Returns the network operator's numeric MCC+MNC string as reported by TelephonyManager; an
     * empty or null value, or any exception, yields the string "0" instead.
     */
    public static String getOperatorNumeric() {
        try {
            var networkOperator = CoreApp.InstanceHolder.getInstance().getTelephonyManager().getNetworkOperator();
            if (!TextUtils.isEmpty(networkOperator)) {
                return networkOperator;
            }
        } catch (Exception e) {
            BaseApp.AppAccess.reportException("failed to get operator mcc:mnc", e);
        }
        return "0";
    }

    /**
     * Any exception, including one from getting the TelephonyManager itself, is mapped to
     * PHONE_TYPE_NONE without being reported.
     */
    public static int getPhoneType() {
        try {
            return CoreApp.InstanceHolder.getInstance().getTelephonyManager().getPhoneType();
        } catch (Exception e) {
            return TelephonyManager.PHONE_TYPE_NONE;
        }
    }

    /**
     * Placing default first does not change the switch result; an unlisted value such as 7 renders
     * as "UNKNOWN(7)".
     */
    public static String phoneTypeName(int phoneType) {
        switch (phoneType) {
            default:
                return "UNKNOWN(" + phoneType + ")";
            case TelephonyManager.PHONE_TYPE_NONE:
                return "NONE";
            case TelephonyManager.PHONE_TYPE_GSM:
                return "GSM";
            case TelephonyManager.PHONE_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.PHONE_TYPE_SIP:
                return "SIP";
        }
    }

    /**
     * Labels the numeric preferred-network modes returned by toPreferredNetworkMode and
     * getPreferredNetworkTypeApi30. The failure value -1 renders as plain "UNKNOWN", while any
     * other unlisted value, e.g. 40, renders as "UNKNOWN(40)".
     */
    public static String networkTypeName(int networkType) {
        switch (networkType) {
            default:
                return "UNKNOWN(" + networkType + ")";
            case -1:
                return "UNKNOWN";
            case 0:
                return "WCDMA_PREF";
            case 1:
                return "GSM_ONLY";
            case 2:
                return "WCDMA_ONLY";
            case 3:
                return "GSM_UMTS";
            case 4:
                return "CDMA";
            case 5:
                return "CDMA_NO_EVDO";
            case 6:
                return "EVDO_NO_CDMA";
            case 7:
                return "GLOBAL";
            case 8:
                return "LTE_CDMA_EVDO";
            case 9:
                return "LTE_GSM_WCDMA";
            case 10:
                return "LTE_CDMA_EVDO_GSM_WCDMA";
            case 11:
                return "LTE_ONLY";
            case 12:
                return "LTE_WCDMA";
            case 13:
                return "TDSCDMA_ONLY";
            case 14:
                return "TDSCDMA_WCDMA";
            case 15:
                return "LTE_TDSCDMA";
            case 16:
                return "TDSCDMA_GSM";
            case 17:
                return "LTE_TDSCDMA_GSM";
            case 18:
                return "TDSCDMA_GSM_WCDMA";
            case 19:
                return "LTE_TDSCDMA_WCDMA";
            case 20:
                return "LTE_TDSCDMA_GSM_WCDMA";
            case 21:
                return "TDSCDMA_CDMA_EVDO_GSM_WCDMA";
            case 22:
                return "LTE_TDSCDMA_CDMA_EVDO_GSM_WCDMA";
            case 23:
                return "5G_ONLY";
            case 24:
                return "5G_LTE";
            case 25:
                return "5G_LTE_CDMA_EVDO";
            case 26:
                return "5G_LTE_GSM_WCDMA";
            case 27:
                return "5G_LTE_CDMA_EVDO_GSM_WCDMA";
            case 28:
                return "5G_LTE_WCDMA";
            case 29:
                return "5G_LTE_TDSCDMA";
            case 30:
                return "5G_LTE_TDSCDMA_GSM";
            case 31:
                return "5G_LTE_TDSCDMA_WCDMA";
            case 32:
                return "5G_LTE_TDSCDMA_GSM_WCDMA";
            case 33:
                return "5G_LTE_TDSCDMA_CDMA_EVDO_GSM_WCDMA";
        }
    }

    /**
     * The first call triggers PhoneTypeHolder's static lookup of getPhoneType(int); if that lookup
     * failed or the invocation throws, the answer is PHONE_TYPE_NONE.
     */
    public static int getPhoneTypeForSlot(int slotIndex) {
        var method = PhoneTypeHolder.instance.getPhoneTypeMethod;
        if (method != null) {
            try {
                // invoke returns a boxed Integer, which the cast unboxes into the int result.
                return (Integer) method.invoke(CoreApp.InstanceHolder.getInstance().getTelephonyManager(), slotIndex);
            } catch (Exception e) {
                // ignore
            }
        }
        return TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * A SecurityException is swallowed without reporting, while other failures are reported; both
     * end in NETWORK_TYPE_UNKNOWN, as does a null TelephonyManager.
     */
    public static int getDataNetworkType() {
        try {
            var telephonyManager = CoreApp.InstanceHolder.getInstance().getTelephonyManager();
            if (telephonyManager != null) {
                return telephonyManager.getNetworkType();
            }
        } catch (SecurityException se) {
            // ignore
        } catch (Exception e) {
            BaseApp.AppAccess.reportException("failed to get data network type", e);
        }
        return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    public static int getPreferredNetworkTypeApi30(int slotIndex, String transactionCode) {
        // Integer.MIN_VALUE means "no slot": only the transaction code is filled into baseCommand.
        // Otherwise setCommand is reused so that its numeric argument carries the slot index.
        var transCode = slotIndex == Integer.MIN_VALUE
                ? String.format(Locale.US, NetworkModeCommands.instance.baseCommand, transactionCode)
                : String.format(Locale.US, NetworkModeCommands.instance.setCommand, transactionCode, slotIndex);

        StringBuilder outMsg = new StringBuilder();
        int ret = RootUtils.runRootCommand(null, transCode, outMsg);

        // Success needs both a zero exit code and no "Error" text, because the command can exit
        // normally while still printing an error.
        if (ret == 0 && outMsg.indexOf("Error") < 0) {
            int idx = outMsg.indexOf("Parcel(");
            if (idx >= 0) {
                // Skips the seven characters of "Parcel(" so the split starts at the first token
                // of the reply.
                idx += 7;
                // the second token after "Parcel(" holds the value in hex
                String[] vals = outMsg.substring(idx).split("\\s+");
                if (vals.length >= 2) {
                    try {
                        // For example, the tokens "00000000" and "00000009" give vals[1] =
                        // "00000009", which parses as hex 9, named "LTE_GSM_WCDMA" by
                        // networkTypeName.
                        return Integer.parseInt(vals[1], 16);
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
            // Reached when "Parcel(" is missing, fewer than two tokens follow it, or the second
            // token is not valid hex.
            DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "parse preferred network result err [" + outMsg + "]");
        } else {
            DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "get preferred network error [" + outMsg + "]");
        }
        // -1 is the failure value for callers and is outside the 0..33 mode range.
        return -1;
    }

    /**
     * The transaction code comes first here, unlike the getter. Integer.MIN_VALUE for the slot
     * selects setCommand with code and mode; any other slot selects setCommandWithExtra with code,
     * slot and mode. True means only that the command ran cleanly; the new mode is not read back.
     */
    public static boolean setPreferredNetworkTypeApi30(String transactionCode, int slotIndex, int networkType) {
        var transCode = slotIndex == Integer.MIN_VALUE
                ? String.format(Locale.US, NetworkModeCommands.instance.setCommand, transactionCode, networkType)
                : String.format(Locale.US, NetworkModeCommands.instance.setCommandWithExtra, transactionCode, slotIndex, networkType);

        StringBuilder outMsg = new StringBuilder();
        int ret = RootUtils.runRootCommand(null, transCode, outMsg);
        if (ret == 0 && outMsg.indexOf("Error") < 0) {
            return true;
        } else {
            DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "set preferred network error [" + outMsg + "]");
            return false;
        }
    }

    /**
     * Maps a phone type and a network generation (2..5) to a preferred network mode.
     */
    public static int toPreferredNetworkMode(int phoneType, int generation) {
        // For CDMA phones, generation 4 and every value other than 2, 3 and 5 fall to the default,
        // so 4 gives 8 (LTE_CDMA_EVDO).
        if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
            switch (generation) {
                case 2:
                    return 5;   // CDMA_NO_EVDO
                case 3:
                    return 4;   // CDMA
                case 5:
                    return 25;  // 5G_LTE_CDMA_EVDO
                default:
                    return 8;   // LTE_CDMA_EVDO
            }
        }
        // Any phone type other than CDMA uses one of the two GSM-family tables below, chosen by
        // TD-SCDMA support.
        var context = CoreApp.InstanceHolder.getInstance();
        boolean tdscdmaSupported;
        // The support flag is cached in the static CoroutineUtils2.tdscdmaSupported, so the
        // resource lookup runs at most once until that field is cleared.
        Boolean cached = CoroutineUtils2.tdscdmaSupported;
        if (cached != null) {
            tdscdmaSupported = cached;
        } else {
            Boolean value = ResourceUtils.getBooleanResource(context, "com.android.phone", "config_support_tdscdma", true);
            // A null lookup result is stored as FALSE, so a failed lookup is cached as "not
            // supported" and never retried.
            CoroutineUtils2.tdscdmaSupported = value != null ? value : Boolean.FALSE;
            tdscdmaSupported = CoroutineUtils2.tdscdmaSupported;
        }
        // TD-SCDMA table: for example generation 4 gives 20, and any generation outside 2..5, such
        // as 6, gives 22.
        if (tdscdmaSupported) {
            switch (generation) {
                case 2:
                    return 1;   // GSM_ONLY
                case 3:
                    return 18;  // TDSCDMA_GSM_WCDMA
                case 4:
                    return 20;  // LTE_TDSCDMA_GSM_WCDMA
                case 5:
                    return 32;  // 5G_LTE_TDSCDMA_GSM_WCDMA
                default:
                    return 22;  // LTE_TDSCDMA_CDMA_EVDO_GSM_WCDMA
            }
        }
        // Plain GSM/WCDMA table: generation 5 gives 26, while 4 and every unlisted value give 9
        // (LTE_GSM_WCDMA).
        switch (generation) {
            case 2:
                return 1;   // GSM_ONLY
            case 3:
                return 0;   // WCDMA_PREF
            case 5:
                return 26;  // 5G_LTE_GSM_WCDMA
            default:
                return 9;   // LTE_GSM_WCDMA
        }
    }

    /**
     * With READ_PHONE_STATE on API 24 or later, the id comes from SubscriptionManager. With the
     * permission on an older API the result is INVALID_SUBSCRIPTION_ID. Without the permission,
     * the id is read from the "subscription" extra of the intent returned by registering for the
     * default-data broadcast.
     */
    public static int getDefaultDataSubId(Context context) {
        if (PermissionUtils.allGranted(context, Manifest.permission.READ_PHONE_STATE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return SubscriptionManager.getDefaultDataSubscriptionId();
            }
        } else {
            Intent intent = null;
            try {
                // Any Throwable from the registration leaves intent null, so the method returns
                // INVALID_SUBSCRIPTION_ID.
                intent = IntentUtils.registerReceiverSafely(context, null, new IntentFilter(
                        "android.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED"));
            } catch (Throwable e) {
                // ignore
            }
            if (intent != null) {
                return intent.getIntExtra("subscription",
                        SubscriptionManager.INVALID_SUBSCRIPTION_ID);
            }
        }
        return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
    }

    /**
     * Same three-way logic as getDefaultDataSubId, applied to the default SMS subscription and its
     * broadcast.
     */
    public static int getDefaultSmsSubId(Context context) {
        if (PermissionUtils.allGranted(context, Manifest.permission.READ_PHONE_STATE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return SubscriptionManager.getDefaultSmsSubscriptionId();
            }
        } else {
            Intent intent = null;
            try {
                intent = IntentUtils.registerReceiverSafely(context, null, new IntentFilter(
                        "android.intent.action.ACTION_DEFAULT_SMS_SUBSCRIPTION_CHANGED"));
            } catch (Throwable e) {
                // ignore
            }
            if (intent != null) {
                return intent.getIntExtra("subscription",
                        SubscriptionManager.INVALID_SUBSCRIPTION_ID);
            }
        }
        return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
    }

    /**
     * Same three-way logic as getDefaultDataSubId, applied to the default voice subscription and
     * its broadcast.
     */
    public static int getDefaultVoiceSubId(Context context) {
        if (PermissionUtils.allGranted(context, Manifest.permission.READ_PHONE_STATE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return SubscriptionManager.getDefaultVoiceSubscriptionId();
            }
        } else {
            Intent intent = null;
            try {
                intent = IntentUtils.registerReceiverSafely(context, null, new IntentFilter(
                        "android.intent.action.ACTION_DEFAULT_VOICE_SUBSCRIPTION_CHANGED"));
            } catch (Throwable e) {
                // ignore
            }
            if (intent != null) {
                return intent.getIntExtra("subscription",
                        SubscriptionManager.INVALID_SUBSCRIPTION_ID);
            }
        }
        return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
    }

    /**
     * The branches are reversed compared with the other getDefault* methods: without
     * READ_PHONE_STATE it returns INVALID_SUBSCRIPTION_ID at once, and the broadcast fallback runs
     * only when the permission is held on an API below 24.
     */
    public static int getDefaultSubId(Context context) {
        if (PermissionUtils.allGranted(context, Manifest.permission.READ_PHONE_STATE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return SubscriptionManager.getDefaultSubscriptionId();
            } else {
                Intent intent = null;
                try {
                    intent = IntentUtils.registerReceiverSafely(context, null, new IntentFilter(
                            "android.intent.action.ACTION_DEFAULT_SUBSCRIPTION_CHANGED"));
                } catch (Throwable e) {
                    // ignore
                }
                return intent != null ? intent.getIntExtra("subscription",
                        SubscriptionManager.INVALID_SUBSCRIPTION_ID) : SubscriptionManager.INVALID_SUBSCRIPTION_ID;
            }
        } else {
            return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        }
    }

    /**
     * First tries an exact subId match, then defSubId; an INVALID_SUBSCRIPTION_ID argument skips
     * its pass, and the first match wins on duplicates. For example, with ids {1, 2}, subId 3 and
     * defSubId 1, the entry with id 1 is returned; a null list or no match gives null.
     */
    public static SubInfo findSubscription(ArrayList<SubInfo> subInfos, int subId, int defSubId) {
        if (subInfos != null) {
            if (subId != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                for (var subInfo : subInfos) {
                    if (subInfo.subId == subId) {
                        return subInfo;
                    }
                }
            }
            if (defSubId != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                for (var subInfo : subInfos) {
                    if (subInfo.subId == defSubId) {
                        return subInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns true unless the app holds system permission, and on API 29 or later also
     * READ_PRIVILEGED_PHONE_STATE. For example, API 30 with system permission but without the
     * privileged grant gives true. The first answer is cached, so later permission changes are not
     * seen until cachedFlag is cleared.
     */
    public static boolean canUseTelephony() {
        if (cachedFlag != null) {
            return cachedFlag;
        }
        var context = CoreApp.InstanceHolder.getInstance();
        if (Build.VERSION.SDK_INT >= 29) {
            cachedFlag = !(SystemSettingsTasks.hasSystemPermission(context)
                    && PermissionUtils.allGranted(context, "android.permission.READ_PRIVILEGED_PHONE_STATE"));
        } else {
            cachedFlag = !SystemSettingsTasks.hasSystemPermission(context);
        }
        return cachedFlag;
    }

    /**
     * Only GSM or CDMA phones with network support qualify. On the privileged path it returns
     * hasSystemPermission again, which was true when the cached flag was computed in the same
     * state. Otherwise root access must be both enabled in preferences and available.
     */
    public static boolean shouldUseMobileData() {
        var phoneType = getPhoneType();
        if (phoneType == TelephonyManager.PHONE_TYPE_GSM
                || phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
            if (TelephonyUtil.hasNetworkSupport()) {
                var context = CoreApp.InstanceHolder.getInstance();
                if (!canUseTelephony()) {
                    return SystemSettingsTasks.hasSystemPermission(context);
                } else {
                    return PrefWnd.isRootAccessEnabled(context) && PrefWnd.isRootAvailable();
                }
            }
        }
        return false;
    }

    /**
     * Looks up getPhoneType(int) once, on first access to instance; if the lookup fails the method
     * stays null and getPhoneTypeForSlot returns PHONE_TYPE_NONE.
     */
    public static final class PhoneTypeHolder {
        public static final PhoneTypeHolder instance;

        public Method getPhoneTypeMethod;

        static {
            var holder = new PhoneTypeHolder();
            try {
                holder.getPhoneTypeMethod = TelephonyManager.class.getMethod("getPhoneType", int.class);
                holder.getPhoneTypeMethod.setAccessible(true);
            } catch (Exception e) {
                DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "failed to get getPhoneType(int) func");
            }
            instance = holder;
        }
    }

    /**
     * Looks up the preferred-network getter and setter once at class initialization. Both lookups
     * share one try, so if the setter lookup fails the getter stays set but is not made
     * accessible, and the setter stays null.
     */
    public static final class NetworkTypeMethods {
        public static final NetworkTypeMethods instance;

        public Method getPreferredNetworkTypeMethod;
        public Method setPreferredNetworkTypeMethod;

        static {
            var methods = new NetworkTypeMethods();
            try {
                methods.getPreferredNetworkTypeMethod = TelephonyManager.class.getMethod("getPreferredNetworkType", int.class);
                methods.setPreferredNetworkTypeMethod = TelephonyManager.class.getMethod("setPreferredNetworkType", int.class, int.class);
                methods.getPreferredNetworkTypeMethod.setAccessible(true);
                methods.setPreferredNetworkTypeMethod.setAccessible(true);
            } catch (Exception e) {
                DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "failed to get get/set network mode func");
            }
            instance = methods;
        }
    }

    /**
     * Eager singleton, built the first time the class is used. The constructor resolves the
     * telephony binder object through the hidden getITelephony method and reads the TRANSACTION_
     * codes from the declaring class of that object's runtime class.
     */
    public static final class NetworkModeCommands {

        public static final NetworkModeCommands instance = new NetworkModeCommands();

        public final String baseCommand;
        /**
         * Holds the numeric transaction code as a string, or "err" when a lookup throws. It stays
         * null if the runtime class has no declaring class, since then neither lookup runs.
         */
        public String getTransactionCode;
        public final String setCommand;
        public final String setCommandWithExtra;
        public String setTransactionCode;

        public NetworkModeCommands() {
            Method getITelephonyMethod = null;
            Class<?> stubITelephonyClass = null;
            Class<?> iTelephonyStubClass = null;
            Object iTelephony = null;

            var context = CoreApp.InstanceHolder.getInstance();
            try {
                ReflectionUtils.ensureExemptions();
                getITelephonyMethod = TelephonyManager.class.getDeclaredMethod("getITelephony");
                getITelephonyMethod.setAccessible(true);
                iTelephony = getITelephonyMethod.invoke(context.getTelephonyManager());
                iTelephonyStubClass = Class.forName(iTelephony.getClass().getName());
                stubITelephonyClass = iTelephonyStubClass.getDeclaringClass();
            } catch (Exception e) {
                // Both codes become the same non-null "err" marker. The command templates below
                // are still built, so the instance is always usable.
                setTransactionCode = "err";
                getTransactionCode = setTransactionCode;
                BaseApp.AppAccess.reportException("failed to get/set network mode class", e);
            }

            if (stubITelephonyClass != null) {
                try {
                    Field setPreferredNetworkTypeField;
                    // Apps targeting API 28 or later read the field through
                    // ReflectionUtils.getHiddenField, others through IoUtils.findDeclaredField.
                    if (DeviceChecks.isAppTargetAtLeast28(context)) {
                        setPreferredNetworkTypeField = ReflectionUtils.getHiddenField(stubITelephonyClass, "TRANSACTION_setPreferredNetworkType");
                    } else {
                        setPreferredNetworkTypeField = IoUtils.findDeclaredField(stubITelephonyClass, "TRANSACTION_setPreferredNetworkType");
                    }
                    setPreferredNetworkTypeField.setAccessible(true);
                    // getInt(null) reads a static int constant. If this set-code read throws, the
                    // get code is never read and both codes become "err".
                    setTransactionCode = String.valueOf(setPreferredNetworkTypeField.getInt(null));

                    Field getPreferredNetworkTypeField;
                    if (DeviceChecks.isAppTargetAtLeast28(context)) {
                        getPreferredNetworkTypeField = ReflectionUtils.getHiddenField(stubITelephonyClass, "TRANSACTION_getPreferredNetworkType");
                    } else {
                        getPreferredNetworkTypeField = IoUtils.findDeclaredField(stubITelephonyClass, "TRANSACTION_getPreferredNetworkType");
                    }
                    getPreferredNetworkTypeField.setAccessible(true);
                    getTransactionCode = String.valueOf(getPreferredNetworkTypeField.getInt(null));
                } catch (Exception e) {
                    setTransactionCode = "err";
                    getTransactionCode = setTransactionCode;
                    BaseApp.AppAccess.reportException("failed to get/set network mode trans code", e);
                }
            }
            // The templates are built whatever happened above. From their call sites, baseCommand
            // takes one string argument (the transaction code), setCommand adds one integer and
            // setCommandWithExtra adds two.
            baseCommand = StringDecoder.decode("c2VydmljZSBjYWxsIHBob25lICVz");
            setCommand = baseCommand + StringDecoder.decode("IGkzMiAlZA==");
            setCommandWithExtra = baseCommand + StringDecoder.decode("IGkzMiAlZCBpMzIgJWQ=");
        }
    }

    /**
     * Immutable snapshot of one subscription, filled by getActiveSubscriptionInfos and searched by
     * findSubscription by subId.
     */
    public static final class SubInfo {
        public final CharSequence displayName;
        public final CharSequence carrierName;
        public final int slotIndex;
        public final int subId;
        public final String countryIso;
        public final int mcc;
        public final int mnc;

        public SubInfo(CharSequence displayName, CharSequence carrierName, int slotIndex, int subId,
                       String countryIso, int mcc, int mnc) {
            this.displayName = displayName;
            this.carrierName = carrierName;
            this.slotIndex = slotIndex;
            this.subId = subId;
            this.countryIso = countryIso;
            this.mcc = mcc;
            this.mnc = mnc;
        }

        @Override
        public String toString() {
            return "[" + displayName + "/" + carrierName + "/"
                    + countryIso + "/" + mcc + ":" + mnc + "] slot #" + slotIndex + " id #" + subId;
        }
    }

}
