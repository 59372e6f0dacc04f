/*
 * Probes whether the notification and system volume streams follow the ring stream, and caches the
 * answer together with the settings it depended on. The constructor moves the ring stream one
 * step, reads streams 5 and 1, and then restores the ring volume. getInstance rebuilds the shared
 * instance under LOCK only when voice capability or the show_supported_volumes preference has
 * changed since the last probe.
 */
package unnamed;

import android.media.AudioManager;
import android.util.Log;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;


public final class VolumeSupport {
    public static VolumeSupport instance;
    /**
     * Serializes the check-and-rebuild of instance in getInstance.
     */
    public static final LockHolder LOCK = new LockHolder();
    public final boolean hasSupport;
    public final boolean showSupported;
    public final boolean supported;
    public final boolean volumeChanged;
    public final boolean voiceCapable;

    public static final class LockHolder {
    }

    public VolumeSupport() {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        Boolean cached = PrefWnd.rootAccessCache;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        boolean fallbackSupport = true;
        this.showSupported = preferences.getBoolean("show_supported_volumes", true);
        AudioManager am = CoreApp.InstanceHolder.getInstance().getAudioManager();
        boolean defaultChanged = false;
        if (am != null) {
            int maxOld = am.getStreamMaxVolume(2);
            int oldOld = am.getStreamVolume(2);
            int ring5Old = am.getStreamVolume(5);
            int notiOld = am.getStreamVolume(1);
            int newOld;
            // Stepping down at the maximum and up otherwise keeps the probe value in range. For
            // example, with a maximum of 7, a current volume of 7 gives 6 and a current volume of
            // 3 gives 4.
            if (oldOld >= maxOld) {
                newOld = oldOld - 1;
            } else {
                newOld = oldOld + 1;
            }
            // Flag 8 is AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE, so the probe itself makes no
            // sound.
            am.setStreamVolume(2, newOld, 8);
            int ring5New = am.getStreamVolume(5);
            int notiSub2 = am.getStreamVolume(1);
            // The ring volume is restored right after both reads and before any comparison, so the
            // user's setting is only briefly changed.
            am.setStreamVolume(2, oldOld, 8);
            // the notification stream does not follow the ring stream
            boolean ringIndependent;
            // The streams count as linked only if the notification volume moved and landed on the
            // new ring value. For example, ring 3→4 with notification 3→4 is linked; notification
            // staying at 3 is independent.
            if (ring5New != ring5Old && ring5New == newOld) {
                ringIndependent = false;
            } else {
                ringIndependent = true;
            }
            this.volumeChanged = notiSub2 == notiOld || notiSub2 != newOld ? true : defaultChanged;
            boolean isVoiceCapable = TelephonyUtil.isVoiceCapable();
            this.voiceCapable = isVoiceCapable;
            this.supported = isVoiceCapable;
            // Worked cases: when ringIndependent is true, the result is true. When the device is
            // voice capable and the streams are linked, the result is false. When it is not voice
            // capable and the streams are linked, fallbackSupport gives true.
            this.hasSupport = isVoiceCapable || ringIndependent ? ringIndependent : fallbackSupport;
            return;
        }
        // Without an AudioManager every capability flag is false, while showSupported still
        // reflects the preference.
        this.supported = false;
        this.hasSupport = false;
        this.volumeChanged = false;
        this.voiceCapable = false;
    }

    public static final VolumeSupport getInstance() {
        LockHolder lock = LOCK;
        try {
            synchronized (lock) {
                VolumeSupport inst = instance;
                check: {
                    // A cached instance is kept only while both voice capability and the
                    // preference match the values it was built with.
                    if (inst != null && inst.voiceCapable == TelephonyUtil.isVoiceCapable()) {
                        boolean z = inst.showSupported;
                        CoreApp app = CoreApp.InstanceHolder.getInstance();
                        Boolean cached = PrefWnd.rootAccessCache;
                        if (z == PreferenceManager.getDefaultSharedPreferences(app).getBoolean("show_supported_volumes", true)) {
                            break check;
                        }
                    }
                    instance = new VolumeSupport();
                }
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
            }
        } catch (Throwable th) {
            // A failed probe is only logged, and the previous instance, which may be null, is
            // returned.
            Log.w("VolumeSupport", "Volume support probe failed", th);
        }
        return instance;
    }

    public final boolean isVolumeSupported() {
        // With the preference off, every volume counts as supported regardless of the probe.
        return this.showSupported ? this.supported : true;
    }
}
