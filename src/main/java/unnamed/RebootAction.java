/*
 * Profile action that reboots or shuts down the device by running a command built from a cached
 * format string through SystemSettingsTasks.RebootCallback. It requires both the root-access
 * preference and root availability, and reports the outcome through ReportTextUtil. It cannot be
 * reverted, so it offers no fallback.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class RebootAction extends BaseAction {

    /**
     * True reboots and false shuts down; the default constructor and the fromJson fallbacks choose
     * true.
     */
    public boolean reboot;

    public RebootAction(boolean z) {
        this.reboot = z;
    }

    public RebootAction() {
        this(true);
    }

    @Override // unnamed.BaseAction
    public final void appendDescription(Context context, StringBuilder sb) {
        sb.append("Reboot");
        sb.append(", ");
        sb.append(this.reboot ? "reboot" : "shutdown");
        sb.append("$\n");
    }

    @Override // unnamed.BaseAction
    public final void bindView(Context context, int i, LifecycleOwner lifecycleOwner, View view, Profile profile) {
        ToggleDropdown toggleDropdown;
        this.position = i;
        Object tag = view.getTag();
        if (tag instanceof ToggleDropdown) {
            toggleDropdown = (ToggleDropdown) tag;
        } else {
            ToggleDropdown toggleDropdown2 = new ToggleDropdown(context, lifecycleOwner, view);
            // Dropdown values 1 and 2 pair with reboot and shutdown, in that order.
            toggleDropdown2.setItems(new CharSequence[]{context.getString(R.string.reboot), context.getString(R.string.shutdown)}, new int[]{1, 2});
            view.setTag(toggleDropdown2);
            toggleDropdown = toggleDropdown2;
        }
        toggleDropdown.bind(this, profile);
    }

    @Override // unnamed.BaseAction
    public final boolean apply() {
        boolean z = this.reboot;
        boolean rootAccessEnabled = PrefWnd.isRootAccessEnabled(CoreApp.InstanceHolder.getInstance());
        String shutdown = "shutdown";
        String empty = "";
        boolean success = false;
        // Without the root preference and root availability nothing runs, and the report shows an
        // error.
        if (rootAccessEnabled && PrefWnd.isRootAvailable()) {
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            // Decode the command format once and cache it.
            if (SystemSettingsTasks.cachedFormat == null) {
                String decoded = null;
                try {
                    decoded = Codec.decode("c3ZjIHBvd2VyICVz");
                } catch (Exception e) {
                }
                // A failed or null decode is cached as empty, so it is not retried and every later
                // apply skips the command.
                SystemSettingsTasks.cachedFormat = decoded == null ? "" : decoded;
            }
            if (SystemSettingsTasks.cachedFormat.length() != 0) {
                // The cached format is filled with "reboot" or "shutdown" under Locale.US, so
                // formatting does not depend on the device locale.
                String[] commands = {String.format(Locale.US, SystemSettingsTasks.cachedFormat, z ? "reboot" : "shutdown")};
                new SystemSettingsTasks.RebootCallback(app, z).execute(commands);
                // Success means the task was started, not that the device actually rebooted or
                // shut down.
                success = true;
            }
        }
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        // Report text is, e.g., "reboot: shutdown" on success or "reboot: shutdown, error" when
        // nothing ran.
        ReportTextUtil.appendAndShow(new StringBuilder("reboot: ").append(this.reboot ? "reboot" : shutdown), !success ? ", error" : empty, app);
        return success;
    }

    @Override // unnamed.BaseAction
    public final BaseAction getFallback() {
        return null;
    }

    @Override // unnamed.BaseAction
    public final MenuItem2 getMenuItem() {
        return MenuItem2.sysSettingsItem();
    }

    @Override // unnamed.BaseAction
    public final String getSummary() {
        CoreApp applicationContext = CoreApp.InstanceHolder.getInstance();
        return this.reboot ? applicationContext.getString(R.string.reboot) : applicationContext.getString(R.string.shutdown);
    }

    @Override // unnamed.BaseAction
    public final int getPriority() {
        return 2;
    }

    @Override // unnamed.BaseAction
    public final String getName() {
        return "Reboot";
    }

    @Override // unnamed.BaseAction
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.tsk_reboot_sv);
    }

    @Override // unnamed.BaseAction
    public final String getKey() {
        return "rbs";
    }

    @Override // unnamed.BaseAction
    public final boolean isAvailable() {
        return PrefWnd.isRootAccessEnabled(CoreApp.InstanceHolder.getInstance()) && PrefWnd.isRootAvailable();
    }

    @Override // unnamed.BaseAction
    public final boolean isRevertible() {
        // A reboot or shutdown cannot be undone, which matches getFallback returning null.
        return false;
    }

    @Override // unnamed.BaseAction
    public final JSONObject toJson() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("t", "rbs");
            // Stored under "rs" beside type key "t"; fromJson reads it back with getBoolean and
            // defaults to reboot when the object is null or the key is missing or not boolean.
            jSONObject.put("rs", this.reboot);
            return jSONObject;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("reboot", e);
            return null;
        }
    }

    @Override // unnamed.BaseAction
    public final BaseAction fromJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            return new RebootAction();
        }
        try {
            return new RebootAction(jSONObject.getBoolean("rs"));
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse reboot", e);
            return new RebootAction();
        }
    }
}
