/*
 * Profile action that dispatches one media key press, play, next or pause, through
 * AudioManager.dispatchMediaKeyEvent. The key code is kept in mode and saved as "mk" under type
 * "ppt". The editor and the summary both pair three labels with the same three key codes in the
 * same order. apply sends a down and an up event, then reports the mode and any error. A play
 * action offers a pause action as its fallback.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayTracksAction extends BaseAction {

    /**
     * Media key code sent by apply; the no-argument constructor uses KEYCODE_MEDIA_PLAY, and 0
     * makes apply send nothing.
     */
    public int mode;

    public PlayTracksAction() {
        this(KeyEvent.KEYCODE_MEDIA_PLAY);
    }

    public PlayTracksAction(int mode) {
        this.mode = mode;
    }

    @Override
    public final String getSummary() {
        Context context = CoreApp.InstanceHolder.getInstance();
        // Labels and key codes are parallel arrays in the same order as the picker set up in
        // bindView, so the summary shows the same label as the picker.
        CharSequence[] labels = new CharSequence[]{
                context.getString(R.string.action_play),
                context.getString(R.string.action_play_next),
                context.getString(R.string.action_pause),
        };
        final int[] values = {
                KeyEvent.KEYCODE_MEDIA_PLAY,
                KeyEvent.KEYCODE_MEDIA_NEXT,
                KeyEvent.KEYCODE_MEDIA_PAUSE,
        };
        return SingleChoiceDialog.findLabel(labels, values, mode).toString();
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("t", "ppt");
            json.put("mk", mode);

            return json;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("play tracks", e);
            return null;
        }
    }

    @Override
    public final BaseAction fromJson(JSONObject json) {
        if (json == null) {
            return new PlayTracksAction();
        }

        try {
            // A missing or non-integer "mk" is reported and gives the default play action.
            return new PlayTracksAction(json.getInt("mk"));
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse play tracks mode", e);
        }
        return new PlayTracksAction();
    }

    @Override
    public final void bindView(Context context, int position, LifecycleOwner lifecycleOwner, View v, Profile profile) {
        this.position = position;
        Object tag = v.getTag();
        // The holder is created and its items filled only once per view; later binds reuse it.
        if (!(tag instanceof FloatSliderHolder)) {
            tag = new FloatSliderHolder(context, lifecycleOwner, v);
            ((FloatSliderHolder) tag).setItems(
                    new CharSequence[]{
                            context.getString(R.string.action_play),
                            context.getString(R.string.action_play_next),
                            context.getString(R.string.action_pause),
                    },
                    new int[]{
                            KeyEvent.KEYCODE_MEDIA_PLAY,
                            KeyEvent.KEYCODE_MEDIA_NEXT,
                            KeyEvent.KEYCODE_MEDIA_PAUSE,
                    }
            );
            v.setTag(tag);
        }
        ((FloatSliderHolder) tag).bind(this, profile);
    }

    @Override
    public final boolean apply() {
        CoreApp.InstanceHolder.getInstance();
        boolean success = false;
        // Mode 0 skips dispatch and leaves success false, but still produces a report.
        if (mode != 0) {
            AudioManager audioManager = CoreApp.InstanceHolder.getInstance().getAudioManager();
            if (audioManager != null) {
                try {
                    // Both events share one down time, so together they form a single press; the
                    // up event takes a fresh event time after the down event is dispatched.
                    long evTime = SystemClock.uptimeMillis();
                    audioManager.dispatchMediaKeyEvent(new KeyEvent(evTime, evTime, KeyEvent.ACTION_DOWN, mode, 0));
                    audioManager.dispatchMediaKeyEvent(new KeyEvent(evTime, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, mode, 0));
                    // True only when both dispatch calls return without throwing; a null
                    // AudioManager or an exception leaves it false.
                    success = true;
                } catch (Exception e) {
                    BaseApp.AppAccess.reportException("send media btn2", e);
                }
            }
        }

        CoreApp app = CoreApp.InstanceHolder.getInstance();
        StringBuilder msg = new StringBuilder("play tracks: ");
        // For KEYCODE_MEDIA_NEXT the message text is "play tracks: play next"; ", error" is passed
        // with it when success is false, and unknown codes read "unknown".
        ReportTextUtil.appendAndShow(msg.append(mode == KeyEvent.KEYCODE_MEDIA_NEXT ? "play next" : mode == KeyEvent.KEYCODE_MEDIA_PLAY ? "play" : mode == KeyEvent.KEYCODE_MEDIA_PAUSE ? "pause" : "unknown"),
                success ? "" : ", error", app);

        return success;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.action_play_tracks);
    }

    @Override
    public final BaseAction getFallback() {
        // Only the play mode has a fallback, a pause action; every other mode returns null.
        if (mode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            return new PlayTracksAction(KeyEvent.KEYCODE_MEDIA_PAUSE);
        }
        return null;
    }

    @Override
    public final int getPriority() {
        return 2;
    }

    @Override
    public final String getKey() {
        return "ppt";
    }

    @Override
    public final String getName() {
        return "PlayTracks";
    }

    @Override
    public final void appendDescription(Context context, StringBuilder sb) {
        sb.append("PlayTracks");
        sb.append(", ");
        // Same mapping from key code to text as the report in apply, with "unknown" for any other
        // code.
        sb.append(mode == KeyEvent.KEYCODE_MEDIA_NEXT ? "play next" : mode == KeyEvent.KEYCODE_MEDIA_PLAY ? "play" : mode == KeyEvent.KEYCODE_MEDIA_PAUSE ? "pause" : "unknown");

        sb.append("$\n");
    }
}
