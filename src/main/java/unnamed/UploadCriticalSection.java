/*
 * Serves two separate roles that depend on which pair it was built with. As a synchronization
 * critical section it treats target as an Uploader and context as a TransportContext. As a
 * preference listener it treats them as a crash-reporting switch and a remote-config switch.
 * Calling the role that does not match the constructed pair throws ClassCastException.
 */
package unnamed;

import androidx.preference.Preference;

import com.lorsaza.gphone.ap.wnd.CrashlyticsConfigSwitch;
import com.lorsaza.gphone.ap.wnd.RemoteConfigSwitch;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploadCriticalSection implements SynchronizationGuard.CriticalSection, Preference.OnPreferenceChangeListener {
    public final Object target;
    public final Object context;

    public UploadCriticalSection(Object target, Object context) {
        this.target = target;
        this.context = context;
    }

    @Override
    public Object execute() {
        return ((Uploader) this.target).屭.奲((TransportContext) this.context);
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        CrashlyticsConfigSwitch crashSwitch = (CrashlyticsConfigSwitch) this.target;
        RemoteConfigSwitch remoteSwitch = (RemoteConfigSwitch) this.context;
        BaseApp baseApp = BaseApp.instance;
        BaseApp safeActivity = BaseApp.AppAccess.getInstance();
        // An enabled switch means analytics on, and the stored "usa" flag and both switches
        // receive the inverse. For example, true stores usa=false and passes false to each switch.
        boolean enabled = Marker.isTrue((Boolean) newValue);
        boolean optout = !enabled;
        SharedPrefs prefs = CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("_Analytics");
        BasePrefs.Editor editor = prefs.new Editor();
        editor.putBoolean("usa", optout);
        editor.save(true);
        Analytics.setEnabled(safeActivity, enabled);
        crashSwitch.setEnabled(safeActivity, optout);
        remoteSwitch.setEnabled(safeActivity, optout);
        // Returning true lets the preference keep the new value.
        return true;
    }
}
