/*
 * Defines a profile action that holds a target volume per short stream id. On construction the
 * targets are clamped to each stream's range, and they round-trip through JSON as
 * {"t":"vol","vl":{id:level}}. On some devices apply() hands the targets to a helper activity
 * through intent extras. Otherwise applyVolumes sets each stream directly in a fixed order, reads
 * the level back to check it, and logs the volumes before and after. getFallback builds a second
 * rule from the current device volumes so an applied change can be undone.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import androidx.collection.MutableScatterMap;
import androidx.collection.ScatterMap;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.BtRecv;
import com.lorsaza.gphone.ap.wnd.SetVolumeDummyWnd;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class VolumeRule extends BaseAction {

    /**
     * Maps stream ids ("c", "r", "a", "m", "n", "s") to target levels. setVolumes replaces the
     * whole content, and the field itself is never reassigned.
     */
    public final MutableScatterMap<String, Integer> volumes;

    public VolumeRule() {
        this(new MutableScatterMap().asMutableMap());
    }

    public VolumeRule(final Map<String, Integer> vols) {
        final MutableScatterMap<String, Integer> volumes = new MutableScatterMap<String, Integer>();
        this.volumes = volumes;
        // setVolumes clamps out-of-range values by writing back into vols, so the caller's map is
        // modified in place.
        this.setVolumes(vols);
    }

    @Override
    public final String getKey() {
        return "vol";
    }

    @Override
    public final String getName() {
        return "Volume";
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.vol);
    }

    @Override
    public final void bindView(final Context context, final int position, final LifecycleOwner owner, final View view, final Profile profile) {
        // The handler is cached in the view's tag, so rebinding a recycled view reuses it instead
        // of creating a new one.
        this.position = position;
        Object o = view.getTag();
        if (!(o instanceof ConfigActionHandler)) {
            o = new ConfigActionHandler(context, owner, view);
            view.setTag(o);
        }
        ((ConfigActionHandler) o).bind(this, profile);
    }

    @Override
    public final void appendDescription(final Context context, final StringBuilder sb) {
        sb.append("Volume");
        sb.append(", ");
        sb.append(this.volumes);
        sb.append("$\n");
    }

    @Override
    public final String getSummary() {
        final CoreApp instance = CoreApp.InstanceHolder.getInstance();
        final ScatterMap<String, Integer> volumes = this.volumes;
        // With no targets the summary is the "not set" string. Otherwise VolumeDescriptionBuilder
        // appends text for each entry into sb.
        if (volumes.getSize() == 0) {
            return instance.getString(R.string.not_set);
        }
        final StringBuilder sb = new StringBuilder();
        final VolumeDescriptionBuilder volumeDescriptionBuilder = new VolumeDescriptionBuilder(instance, sb);
        volumes.forEach(volumeDescriptionBuilder);
        return sb.toString();
    }

    @Override
    public final boolean apply() {
        // The helper-activity path is taken only when there are targets. An empty map falls
        // through to applyVolumes, which sets nothing and returns true unless the volume is fixed
        // or an exception is thrown.
        if (this.volumes.getSize() > 0) {
            // let a helper activity apply the volumes on these devices
            if (DeviceChecks.isOppoOrRealme() || needsVolumeWorkaround()) {
                final CoreApp instance = CoreApp.InstanceHolder.getInstance();
                final Map<String, Integer> map = this.volumes.asMap();
                final int defaultValue = SetVolumeDummyWnd.DEFAULT_VALUE;
                DiagnosticLog.logInfo(instance, "set vol: request to start an activity, " + new JSONObject(map));
                final Intent i = new Intent(instance, SetVolumeDummyWnd.class);
                for (final Map.Entry entry : map.entrySet()) {
                    // Each extra key is the activity class name followed by the stream id. For
                    // example, "m" becomes "com.lorsaza.gphone.ap.wnd.SetVolumeDummyWnd" + "m",
                    // carrying the level as an int.
                    i.putExtra("com.lorsaza.gphone.ap.wnd.SetVolumeDummyWnd" + (String) entry.getKey(), (int) entry.getValue());
                }
                i.setFlags(268435456);
                instance.startActivity(i);
                // Returns true right after the pause, so the result does not reflect whether the
                // activity actually set the volumes.
                SysUtil.sleepIfNotMainThread(1000L);
                return true;
            }
        }
        return applyVolumes(this.volumes.asMap());
    }

    @Override
    public final boolean isConfigured() {
        if (this.volumes.getSize() == 0) {
            return false;
        }
        // A rule counts as configured only when it has targets and the device volume is not fixed.
        return this.isAvailable();
    }

    @Override
    public final BaseAction getFallback() {
        final MutableScatterMap<String, Integer> mutableScatterMap = new MutableScatterMap<String, Integer>();
        final Map<String, Integer> changes = mutableScatterMap.asMutableMap();
        final Map<String, Integer> currentVolumes = currentVolumes();
        // The collector receives the current volumes and the empty changes map. A rule is built
        // only if it put entries into changes, otherwise null is returned.
        final ChangedVolumeCollector changedVolumeCollector = new ChangedVolumeCollector(currentVolumes, changes);
        this.volumes.forEach(changedVolumeCollector);
        if (!changes.isEmpty()) {
            return new VolumeRule(changes);
        }
        return null;
    }

    @Override
    public final void addPermissions(final PermissionSet permissionSet) {
        if (ZenModeUtil.isPolicyApiAvailable()) {
            permissionSet.addPermission("android.permission.ACCESS_NOTIFICATION_POLICY");
        }
        if (!DeviceChecks.isSdkAtLeast29()) {
            return;
        }
        // The overlay permission is requested only on API 29 and above, and only on devices that
        // use the helper-activity path in apply().
        if (DeviceChecks.isOppoOrRealme() || needsVolumeWorkaround()) {
            permissionSet.addPermission("android.permission.SYSTEM_ALERT_WINDOW");
        }
    }

    @Override
    public final boolean isAvailable() {
        return !CoreApp.InstanceHolder.getInstance().getAudioManager().isVolumeFixed();
    }

    @Override
    public final JSONObject toJson() {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("t", "vol");
            jsonObject.put("vl", new JSONObject(this.volumes.asMap()));
            return jsonObject;
        } catch (final JSONException ex) {
            // A serialization failure is reported and yields null instead of a JSON object.
            BaseApp.AppAccess.reportException("volume", ex);
            return null;
        }
    }

    @Override
    public final BaseAction fromJson(final JSONObject jsonObject) {
        // A null input gives a rule with no targets.
        if (jsonObject == null) {
            return new VolumeRule();
        }
        try {
            final JSONObject volumesJson = jsonObject.getJSONObject("vl");
            final MutableScatterMap<String, Integer> mutableScatterMap = new MutableScatterMap<String, Integer>();
            final Iterator<String> keys = volumesJson.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                int volume;
                try {
                    // An entry whose value is not an int is skipped on its own. A missing or
                    // malformed "vl" object is reported and gives an empty rule, and the values
                    // that are kept are clamped by the constructor.
                    volume = volumesJson.getInt(key);
                }
                catch (final JSONException ex) {
                    continue;
                }
                mutableScatterMap.set(key, volume);
            }
            return new VolumeRule(mutableScatterMap.asMutableMap());
        }
        catch (final JSONException parseEx) {
            BaseApp.AppAccess.reportException("parse vol", parseEx);
            return new VolumeRule();
        }
    }

    // Maps a volume key to its AudioManager stream type.
    public static int streamIndexOf(final String id) {
        if (id.equals("c")) {
            return 0;
        }
        if (id.equals("r")) {
            return 2;
        }
        if (id.equals("a")) {
            return 4;
        }
        if (id.equals("m")) {
            return 3;
        }
        if (id.equals("n")) {
            return 5;
        }
        if (id.equals("s")) {
            return 1;
        }
        // Unknown ids give -1. applyVolumes skips them, while setVolumes and currentVolumes pass
        // the value on unchecked.
        return -1;
    }

    /**
     * Returns true unless the volume is fixed, the AudioManager is null or a call throws. A stream
     * that reads back a different level is logged but does not count as a failure.
     */
    public static boolean applyVolumes(final Map<String, Integer> map) {
        final CoreApp instance = CoreApp.InstanceHolder.getInstance();
        final JSONObject jsonObject = new JSONObject(currentVolumes());
		final int currentRingerMode = RingerModeSetting.getCurrentRingerMode();
		DiagnosticLog.logInfo(instance, "-> before set vol: " + jsonObject + ", ringer mode: " + RingerModeSetting.ringerModeToString(currentRingerMode));
		final boolean volumeFixed = CoreApp.InstanceHolder.getInstance().getAudioManager().isVolumeFixed();
		boolean success = false;
        if (!volumeFixed) {
            final CoreApp app = CoreApp.InstanceHolder.getInstance();
            final AudioManager audioManager = app.getAudioManager();
            if (audioManager == null) {
                DiagnosticLog.logInfo(app, "set vol: check why AudioManager instance is null!");
            }
            else {
                try {
                    // Success is assumed up front, and only an exception inside the loop resets it
                    // to false.
                    success = true;
                    String[] array;
                    if (map.containsKey("r")) {
                        final Integer value = map.get("r");
                        // When the ring target is 0 or null, ring is set last; otherwise it is set
                        // first. For example, {"r":0,"m":5} is applied in the order s, a, n, c, m,
                        // r, so m is set before r.
                        if ((value == null ? 0 : ((int) value)) == 0) {
                            array = new String[] { "s", "a", "n", "c", "m", "r" };
                        }
                        else {
                            array = new String[] { "r", "s", "a", "n", "c", "m" };
                        }
                    }
                    else {
                        array = new String[] { "r", "s", "a", "n", "c", "m" };
                    }
					boolean connectedDevices;
                    // Bluetooth counts as connected whenever loadConnectedDevices returns anything
                    // other than null.
                    if (BtRecv.loadConnectedDevices() != null) {
                        connectedDevices = true;
                    } else {
                        connectedDevices = false;
                    }
                    if (connectedDevices) {
						DiagnosticLog.logInfo(app, "-> bt is connected when changing volumes");
                    }
                    for (int length = array.length, i = 0; i < length; ++i) {
                        final String id = array[i];
                        final Integer volume = map.get(id);
                        if (volume != null) {
                            final int intValue = volume;
                            final int streamIndexOf = streamIndexOf(id);
                            if (streamIndexOf == -1) {
                                continue;
                            }
                            // Only for the music stream (index 3), with Bluetooth connected and
                            // off the main thread, the code waits 3 seconds before setting the
                            // level.
                            if (streamIndexOf == 3 && connectedDevices && Looper.myLooper() != Looper.getMainLooper()) {
                                SysUtil.sleepIfNotMainThread(3000L);
                            }
                            audioManager.setStreamVolume(streamIndexOf, intValue, 8);
                            // The level is read back right after it is set. A mismatch, such as 0
                            // requested and 1 read back, is logged at debug level together with
                            // the ringer mode.
                            final int streamVolume = audioManager.getStreamVolume(streamIndexOf);
                            if (streamVolume == intValue) {
                                continue;
                            }
                            DiagnosticLog.logDebug(app, "failed to chg '" + id + "' vol to " + intValue + ", cur is " + streamVolume + ", " + RingerModeSetting.ringerModeToString(audioManager.getRingerMode()));
                        }
                    }
                }
                catch (final Exception ex) {
                    success = false;
                    DiagnosticLog.logDebug(app, "set vol, " + ex.getMessage());
                }
            }
        }
        // The requested map and the resulting volumes are logged whatever the outcome, with ",
        // error" added when success is false.
        final CoreApp resultApp = CoreApp.InstanceHolder.getInstance();
        final JSONObject requestedJson = new JSONObject(map);
        final StringBuilder append = new StringBuilder().append("set vol: ").append(requestedJson);
        String suffix;
        if (success) {
            suffix = "";
        }
        else {
            suffix = ", error";
        }
        DiagnosticLog.logInfo(resultApp, append.append(suffix).toString());
		DiagnosticLog.logInfo(resultApp, "-> cur vol: " + new JSONObject(currentVolumes()) + ", ringer mode: " + RingerModeSetting.ringerModeToString(RingerModeSetting.getCurrentRingerMode()));
		return success;
    }

    public final void setVolumes(final Map<String, Integer> map) {
        final AudioManager audioManager = CoreApp.InstanceHolder.getInstance().getAudioManager();
        for (final String next : map.keySet()) {
            // Every value must be non-null, because unboxing a null throws. With a minimum of 1
            // and a maximum of 7, a value of 9 becomes 7, a value of 0 becomes 1 and a value of 4
            // is left unchanged.
            final int intValue = map.get(next);
            final int streamIndexOf = streamIndexOf(next);
            final int minVolume = VolumeUtils.getMinVolume(audioManager, streamIndexOf);
            final int streamMaxVolume = audioManager.getStreamMaxVolume(streamIndexOf);
            if (intValue < minVolume) {
                map.put(next, minVolume);
            }
            else {
                if (intValue <= streamMaxVolume) {
                    continue;
                }
                map.put(next, streamMaxVolume);
            }
        }
        // The map is cleared first, so ids missing from map are dropped rather than kept from an
        // earlier call.
        this.volumes.clear();
        for (final Map.Entry<String, Integer> entry : map.entrySet()) {
            this.volumes.set(entry.getKey(), entry.getValue());
        }
    }

    public static Map<String, Integer> currentVolumes() {
        // Takes a snapshot of all six ids, in a map used for the "before" and "after" logs and for
        // building the fallback.
        final String[] array = { "c", "s", "r", "m", "a", "n" };
        final Map<String, Integer> asMap = new MutableScatterMap<String, Integer>(array.length).asMutableMap();
        final AudioManager audioManager = CoreApp.InstanceHolder.getInstance().getAudioManager();
        for (int length = array.length, i = 0; i < length; ++i) {
            final String s = array[i];
            asMap.put(s, audioManager.getStreamVolume(streamIndexOf(s)));
        }
        return asMap;
    }

    /**
     * Returns false below API 31 and true on Vivo. Otherwise the answer is computed once and
     * cached in DeviceInfoCache: Go edition means no, and a OnePlus manufacturer (compared
     * case-insensitively) means yes.
     */
    public static boolean needsVolumeWorkaround() {
        if (DeviceChecks.isSdkAtLeast31()) {
            if (!DeviceChecks.isVivo()) {
                final DeviceInfoCache instance = DeviceInfoCache.getInstance();
                // '\0' marks the cached value as not yet computed, so the build checks run only on
                // the first call.
                if (instance.volumeWorkaround == '\0') {
                    if (DeviceChecks.isGoEdition()) {
                        instance.volumeWorkaround = 'n';
                    }
                    else {
                        instance.volumeWorkaround = "oneplus".equalsIgnoreCase(Build.MANUFACTURER) ? 'y' : 'n';
                    }
                }
                char c;
                // Any cached value other than 'y' is treated as no.
                if ((c = instance.volumeWorkaround) != 'y') {
                    c = 'n';
                }
                if (c != 'y') {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
