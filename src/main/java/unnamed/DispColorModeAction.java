/*
 * Profile action that switches the display among three color modes, 1 normal, 2 grayscale and 3
 * inverted, by toggling the daltonizer and the secure display-inversion setting. apply writes the
 * settings for the chosen mode, then reads them back through DispColorModes.currentMode and counts
 * success only when the read-back matches. getFallback uses the same read-back to build an action
 * that restores the prior mode. The mode round-trips through JSON under key "md", and
 * DispColorModes supplies the localized labels and the log names for each code.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.content.Context;
import android.provider.Settings;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;


import org.json.JSONException;
import org.json.JSONObject;

public final class DispColorModeAction extends BaseAction {
    /**
     * Mode code: 1, 2 and 3 are the only values apply handles; any other value is kept, but apply
     * treats it as failure and labels show it as UNKNOWN/unknown.
     */
    public int mode;

    public DispColorModeAction(int i) {
        this.mode = i;
    }

    public DispColorModeAction() {
        // Defaults to 2 (grayscale); fromJson also falls back to this on null or unparsable input.
        this(2);
    }

    @Override // unnamed.BaseAction
    public final void addPermissions(PermissionSet permissionSet) {
        // apply writes Settings.Secure values, which requires this permission.
        permissionSet.addPermission("android.permission.WRITE_SECURE_SETTINGS");
    }

    @Override // unnamed.BaseAction
    public final void appendDescription(Context context, StringBuilder sb) {
        sb.append("DispColorMode");
        sb.append(", ");
        sb.append(DispColorModes.getLabel(context, this.mode));
        // The description entry ends with "$\n", the same terminator
        // RebootAction.appendDescription uses.
        sb.append("$\n");
    }

    @Override // unnamed.BaseAction
    public final void bindView(Context context, int i, LifecycleOwner lifecycleOwner, View view, Profile profile) {
        IntSliderHolder intSliderHolder;
        this.position = i;
        // Recycled row views keep their IntSliderHolder in the tag, so the holder and its item
        // list are built only once per view.
        Object tag = view.getTag();
        if (tag instanceof IntSliderHolder) {
            intSliderHolder = (IntSliderHolder) tag;
        } else {
            IntSliderHolder intSliderHolder2 = new IntSliderHolder(context, lifecycleOwner, view);
            // Values 1, 2, 3 match the mode codes that apply and DispColorModes understand.
            intSliderHolder2.setItems(new CharSequence[]{context.getString(R.string.normal), context.getString(R.string.grayscale),
                    context.getString(R.string.disp_color_invert)}, new int[]{1, 2, 3});
            view.setTag(intSliderHolder2);
            intSliderHolder = intSliderHolder2;
        }
        intSliderHolder.bind(this, profile);
    }

    @Override // unnamed.BaseAction
    public final boolean apply() {
        CoreApp applicationContext = CoreApp.InstanceHolder.getInstance();
        boolean zIsAvailable = isAvailable();
        boolean success = false;
        apply: {
            // Either failure here skips all writes but still reaches the report below with success
            // false.
            if (!zIsAvailable) {
                DiagnosticLog.logInfo(applicationContext, "disp color mode: not supported by this system");
            } else if (!SystemSettingsTasks.hasWssPermission(applicationContext)) {
                DiagnosticLog.logInfo(applicationContext, "disp color mode: no WRITE_SECURE_SETTINGS permission");
            } else {
                switch (this.mode) {
                    case 1:
                        AccessibilityDaltonizer.setDaltonizerEnabled(applicationContext, false);
                        // Inversion is written only when it differs from the target, so an
                        // already-correct setting is left untouched; the daltonizer call is made
                        // unconditionally.
                        if (Settings.Secure.getInt(applicationContext.getContentResolver(), "accessibility_display_inversion_enabled", 0) == 1) {
                            Settings.Secure.putInt(applicationContext.getContentResolver(), "accessibility_display_inversion_enabled", 0);
                        }
                        break;
                    case 2:
                        // Grayscale needs the daltonizer on and inversion off; currentMode reports
                        // 2 whenever the daltonizer is on, so inversion alone would not change the
                        // read-back.
                        AccessibilityDaltonizer.setDaltonizerEnabled(applicationContext, true);
                        if (Settings.Secure.getInt(applicationContext.getContentResolver(), "accessibility_display_inversion_enabled", 0) == 1) {
                            Settings.Secure.putInt(applicationContext.getContentResolver(), "accessibility_display_inversion_enabled", 0);
                        }
                        break;
                    case 3:
                        AccessibilityDaltonizer.setDaltonizerEnabled(applicationContext, false);
                        // Inverted mode turns the daltonizer off first, since currentMode would
                        // otherwise report 2 and the check below would fail.
                        if (Settings.Secure.getInt(applicationContext.getContentResolver(), "accessibility_display_inversion_enabled", 0) != 1) {
                            Settings.Secure.putInt(applicationContext.getContentResolver(), "accessibility_display_inversion_enabled", 1);
                        }
                        break;
                    default:
                        // Unknown modes are not applied and count as failure.
                        break apply;
                }
                // Success is judged by reading the settings back, not by the writes: for example,
                // mode 3 succeeds only if the daltonizer is now off and inversion reads 1, so
                // currentMode returns 3.
                if (DispColorModes.currentMode() == this.mode) {
                    success = true;
                }
            }
        }
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        // The report is shown on every path, including missing permission and unknown modes; on
        // failure it appends the read-back mode, e.g. "DispColorMode: grayscale, error. cur is
        // normal".
        ReportTextUtil.appendAndShow(new StringBuilder("DispColorMode: ").append(DispColorModes.getName(this.mode)),
                success ? "" : ", error. cur is " + DispColorModes.getName(DispColorModes.currentMode()), app);
        return success;
    }

    @Override // unnamed.BaseAction
    public final MenuItem2 getMenuItem() {
        return MenuItem2.sysSettingsItem();
    }

    @Override // unnamed.BaseAction
    public final String getSummary() {
        return DispColorModes.getLabel(CoreApp.InstanceHolder.getInstance(), this.mode);
    }

    @Override // unnamed.BaseAction
    public final String getName() {
        return "DispColorMode";
    }

    @Override // unnamed.BaseAction
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.display_color_mode);
    }

    @Override // unnamed.BaseAction
    public final String getKey() {
        return "dcm";
    }

    @Override // unnamed.BaseAction
    public final boolean isAvailable() {
        return SystemSettingsTasks.hasWssPermission(CoreApp.InstanceHolder.getInstance());
    }

    @Override // unnamed.BaseAction
    public final BaseAction getFallback() {
        // Builds a restore action from the live settings, or returns null when they already match
        // this mode; for example, current mode 1 with this mode 3 yields DispColorModeAction(1).
        int currentMode = DispColorModes.currentMode();
        if (currentMode != this.mode) {
            return new DispColorModeAction(currentMode);
        }
        return null;
    }

    @Override // unnamed.BaseAction
    public final JSONObject toJson() {
        try {
            JSONObject jSONObject = new JSONObject();
            // Key "t" carries the same "dcm" as getKey, and "md" carries the raw mode code; a
            // JSONException here is reported and yields null.
            jSONObject.put("t", "dcm");
            jSONObject.put("md", this.mode);
            return jSONObject;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("disp color mode", e);
            return null;
        }
    }

    @Override // unnamed.BaseAction
    public final BaseAction fromJson(JSONObject jSONObject) {
        // A null object and a missing or non-integer "md" both produce the default grayscale
        // action; only the parse failure is reported.
        if (jSONObject == null) {
            return new DispColorModeAction();
        }
        try {
            return new DispColorModeAction(jSONObject.getInt("md"));
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse disp color mode", e);
            return new DispColorModeAction();
        }
    }

    public static final class DispColorModes {
        public static String getLabel(Context context, int i) {
            int resId;
            if (i == 1) {
                resId = R.string.normal;
            } else if (i == 2) {
                resId = R.string.grayscale;
            } else if (i == 3) {
                resId = R.string.disp_color_invert;
            } else {
                resId = 0;
            }
            // Codes outside 1..3 get resource id 0, which means no label, and are shown as
            // UNKNOWN(code).
            return resId != 0 ? context.getString(resId) : "UNKNOWN(" + i + ")";
        }

        /**
         * Derives the mode from live settings with the daltonizer taking precedence: daltonizer on
         * gives 2 regardless of inversion; otherwise an inversion value of 1 gives 3, and anything
         * else, including an unset value read as 0, gives 1.
         */
        public static int currentMode() {
            Context applicationContext = CoreApp.InstanceHolder.getInstance();
            if (AccessibilityDaltonizer.isDaltonizerEnabled(applicationContext)) {
                return 2;
            }
            return Settings.Secure.getInt(applicationContext.getContentResolver(), "accessibility_display_inversion_enabled", 0) == 1 ? 3 : 1;
        }

        /**
         * Fixed English names for log and report text, unlike the localized getLabel.
         */
        public static final String getName(int i) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        return "unknown(" + i + ")";
                    }
                    return "inv_color";
                }
                return "grayscale";
            }
            return "normal";
        }
    }
}
