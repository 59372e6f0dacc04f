package unnamed;

import androidx.preference.Preference;

import com.lorsaza.gphone.ap.wnd.CrashlyticsConfigSwitch;
import com.lorsaza.gphone.ap.wnd.RemoteConfigSwitch;

/**
 * The usage diagnostics switch: target is the crash reports switch, context the remote config one.
 */
// The class also held a copy of a datatransport Uploader critical section; it reads the Uploader's
// private event store, and the library runs its own, so it stays out.
public final class UploadCriticalSection implements Preference.OnPreferenceChangeListener {
    public final Object target;
    public final Object context;

    public UploadCriticalSection(Object target, Object context) {
        this.target = target;
        this.context = context;
    }

    /**
     * The "usa" pref stores opt-out, the inverse of the switch value; the crash and remote-config
     * switches receive that opt-out value too.
     */
    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        CrashlyticsConfigSwitch crashSwitch = (CrashlyticsConfigSwitch) this.target;
        RemoteConfigSwitch remoteSwitch = (RemoteConfigSwitch) this.context;
        BaseApp safeActivity = BaseApp.AppAccess.getInstance();
        boolean enabled = BoolUtils.isTrue((Boolean) newValue);
        boolean optout = !enabled;
        SettingsItem prefs = CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("_Analytics");
        MmkvPrefs.Editor editor = prefs.new Editor();
        editor.putBoolean("usa", optout);
        editor.commit(true);
        Analytics.setEnabled(safeActivity, enabled);
        crashSwitch.invoke2(safeActivity, optout);
        remoteSwitch.invoke2(safeActivity, optout);
        // Returning true lets the preference keep the new value.
        return true;
    }
}
