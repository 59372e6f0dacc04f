/*
 * A switch action that turns the speakerphone on or off through the app's AudioManager. It is
 * identified by the key "sps" and read from the JSON field "so". apply waits briefly for a call
 * audio mode before switching on, checks the result, and logs it together with the current mode.
 * getFallback returns an action for the current speaker state when that state differs from this
 * action's target. The shared supported value gates both of the methods that touch audio.
 */
package unnamed;

import android.media.AudioManager;
import android.os.Build;

import com.lorsaza.gphone.ap.main.CoreApp;


import org.json.JSONException;
import org.json.JSONObject;

public final class SpeakerphoneSwitch extends SwitchAction {
    public static final LazyValue supported = new LazyValue<>(new IndexedSupplier(0));

    public SpeakerphoneSwitch(boolean on) {
        this.on = on;
    }

    @Override
    public final BaseAction getFallback() {
        // The speaker counts as off when the feature is unsupported or no AudioManager is
        // available.
        boolean booleanValue = ((Boolean) supported.getValue()).booleanValue();
        boolean speakerOn = false;
        if (booleanValue) {
            AudioManager audioManager = CoreApp.InstanceHolder.getInstance().getAudioManager();
            if (audioManager != null) {
                speakerOn = audioManager.isSpeakerphoneOn();
            }
        }
        // Returns null when the current state already matches the target. For example, a target of
        // on while the speaker is off yields SpeakerphoneSwitch(false).
        if (!(speakerOn != this.on)) {
            return null;
        }
        return new SpeakerphoneSwitch(speakerOn);
    }

    @Override
    public final MenuItem2 getMenuItem() {
        CoreApp coreApp = CoreApp.InstanceHolder.getInstance();
        // Below API 29, or with MODIFY_PHONE_STATE granted, the plain item is used; otherwise the
        // pro-or-support item is used.
        return (Build.VERSION.SDK_INT < 29 || PermissionUtils.allGranted(coreApp, "android.permission.MODIFY_PHONE_STATE")) ? MenuItem2.plainItem() : MenuItem2.proItemOrSupport();
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(2131886153);
    }

    @Override
    public final boolean isSupported() {
        return ((Boolean) supported.getValue()).booleanValue();
    }

    @Override
    public final BaseAction fromJson(JSONObject json) {
        // A null object yields a switch that turns the speaker on. A missing or non-boolean "so"
        // field is reported and also yields on.
        boolean on = true;
        try {
            if (json != null) {
                on = json.getBoolean("so");
            }
            return new SpeakerphoneSwitch(on);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse speakerphone", e);
            return new SpeakerphoneSwitch(true);
        }
    }

    @Override
    public final String getKey() {
        return "sps";
    }

    @Override
    public final String getName() {
        return "SpeakerphoneSwitch";
    }

    @Override
    public final void addPermissions(PermissionSet permissionList) {
        permissionList.addPermission("android.permission.MODIFY_AUDIO_SETTINGS");
        // MODIFY_PHONE_STATE is requested only from API 29, the same threshold getMenuItem checks.
        if (Build.VERSION.SDK_INT >= 29) {
            permissionList.addPermission("android.permission.MODIFY_PHONE_STATE");
        }
    }

    @Override
    public final boolean apply() {
        boolean turnOn = this.on;
        CoreApp coreApp = CoreApp.InstanceHolder.getInstance();
        boolean booleanValue = ((Boolean) supported.getValue()).booleanValue();
        boolean ok = false;
        if (!booleanValue) {
            DiagnosticLog.logInfo(coreApp, "speakerphone: system not support");
        } else {
            try {
                AudioManager audioManager = CoreApp.InstanceHolder.getInstance().getAudioManager();
                if (audioManager != null) {
                    // Only switching on waits, and only when DeviceState reports no call. Mode 2
                    // is MODE_IN_CALL and 3 is MODE_IN_COMMUNICATION. The loop polls at 100 ms
                    // steps until one of them appears or 3000 ms pass, then proceeds anyway.
                    if (turnOn && !DeviceState.isInCall()) {
                        // Wait up to 3 seconds for an active call mode before switching on
                        long currentTimeMillis = System.currentTimeMillis();
                        boolean logged = false;
                        while (true) {
                            int mode = audioManager.getMode();
                            if (mode != 2 && mode != 3) {
                                if (!logged) {
                                    DiagnosticLog.logInfo(coreApp, "speakerphone: wait 3s for the IN_CALL mode");
                                    logged = true;
                                }
                                SysUtil.sleepIfNotMainThread(100L);
                                if (System.currentTimeMillis() - currentTimeMillis >= 3000L) {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    audioManager.setSpeakerphoneOn(turnOn);
                    // Success requires the speaker state to read back as requested. When switching
                    // on, the mode must also be 2 or 3, so switching on outside a call is logged
                    // as an error.
                    if (audioManager.isSpeakerphoneOn() == turnOn) {
                        if (turnOn) {
                            int mode2 = audioManager.getMode();
                            if (mode2 == 2 || mode2 == 3) {
                                ok = true;
                            }
                        } else {
                            ok = true;
                        }
                    }
                }
            } catch (Exception e) {
                BaseApp.AppAccess.reportException("set speakerphone", e);
            }
        }
        // The mode is read again after the attempt and mapped to its AudioManager constant name
        // for the log; for example, 2 becomes IN_CALL. Unlisted values go through
        // StringUtil.enclose with "UNKNOWN(" and ")".
        AudioManager audioManager2 = CoreApp.InstanceHolder.getInstance().getAudioManager();
        String modeName;
        if (audioManager2 != null) {
            int mode = audioManager2.getMode();
            modeName = mode != -2
                    ? mode != -1
                    ? mode != 0
                    ? mode != 1
                    ? mode != 2 ? mode != 3 ? StringUtil.enclose(mode, "UNKNOWN(", ")") : "IN_COMMUNICATION" : "IN_CALL"
                    : "RINGTONE" : "NORMAL" : "CURRENT" : "INVALID";
        } else {
            modeName = "nil";
        }
        DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "set speakerphone " + (this.on ? "on" : "off") + (ok ? ", ok" : ", error") + ", cur mode is " + modeName);
        return ok;
    }
}
