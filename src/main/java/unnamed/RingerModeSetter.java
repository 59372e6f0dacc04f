/*
 * Sets the device ringer mode through the app's AudioManager. It logs a readable line for the
 * requested mode before applying it, and any failure is reported rather than thrown.
 */
package unnamed;

import android.media.AudioManager;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class RingerModeSetter {

    public static final void applyRingerMode(CoreApp context, int ringerMode) {
        String info = "";
        try {
            AudioManager am = context.getAudioManager();
            // Without an AudioManager the call does nothing at all, not even logging.
            if (am == null) {
                return;
            }
            switch (ringerMode) {
                case AudioManager.RINGER_MODE_SILENT: {
                    info = "SetMode: RINGER_MODE_SILENT";
                    break;
                }
                case AudioManager.RINGER_MODE_VIBRATE: {
                    info = "SetMode: RINGER_MODE_VIBRATE";
                    break;
                }
                case AudioManager.RINGER_MODE_NORMAL: {
                    info = "SetMode: RINGER_MODE_NORMAL";
                    break;
                }
                // Values outside the three known modes are still logged and passed on; for
                // example, 7 logs "SetMode: RINGER_MODE_UNKNOWN(7)". The log line is written
                // before setRingerMode, so the attempt is recorded even if that call fails.
                default: {
                    StringBuilder sb = new StringBuilder();
                    sb.append("SetMode: RINGER_MODE_UNKNOWN(");
                    sb.append(ringerMode);
                    sb.append(')');
                    info = sb.toString();
                }
            }
            DiagnosticLog.logInfo(context, info);
            am.setRingerMode(ringerMode);
        } catch (Exception e) {
            // Every exception, including one from logging, is reported under "set ringer mode" and
            // swallowed, so callers never see it.
            BaseApp.AppAccess.reportException("set ringer mode", e);
        }
    }
}
