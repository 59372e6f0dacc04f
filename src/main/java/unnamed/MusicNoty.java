/*
 * Action that plays the music named by subtitle and shows title as its display text. List rows
 * bind through a ConfigActionHandler cached in the view's tag. apply queues playback through
 * BooleanFlag.DISABLED's handler, and stop posts the player group's stopper through
 * BooleanFlag.DISABLED. The action round-trips through JSON under the keys "t", "su" and "st". An
 * empty subtitle marks it as unconfigured, which switches the summaries to a placeholder string
 * and makes apply fail.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.os.HandlerCompat;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;


import org.json.JSONException;
import org.json.JSONObject;

public final class MusicNoty extends BaseAction {
    public String subtitle;
    public String title;

    /**
     * Empty action with both strings empty, so isConfigured returns false.
     */
    public MusicNoty() {
        this("", "");
    }

    @Override // unnamed.BaseAction
    public final void bindView(Context context, int i, LifecycleOwner lifecycleOwner, View view, Profile profile) {
        Object tag = view.getTag();
        // Reuses the handler stored in the view's tag so a recycled row does not build a new one;
        // a tag of any other type is replaced.
        if (!(tag instanceof ConfigActionHandler)) {
            tag = new ConfigActionHandler(context, lifecycleOwner, view);
            view.setTag(tag);
        }
        ConfigActionHandler configActionHandler = (ConfigActionHandler) tag;
        this.position = i;
        configActionHandler.bind(this, profile);
    }

    @Override // unnamed.BaseAction
    public final boolean stop() {
        MusicPlayer musicPlayer = MusicPlayer.InstanceHolder.INSTANCE;
        // With no media player there is nothing to stop, yet the call still reports success.
        if (musicPlayer.mediaPlayer != null) {
            MusicPlayer.PlayerGroup playerGroup = musicPlayer.players;
            playerGroup.getClass();
            // Removing any queued stopper before posting leaves a single pending stop even if stop
            // is called repeatedly.
            BooleanFlag.DISABLED.removeCallbacks(playerGroup.musicStopper);
            BooleanFlag.DISABLED.post(playerGroup.musicStopper);
        }
        return true;
    }

    @Override // unnamed.BaseAction
    public final BaseAction getFallback() {
        return null;
    }

    /**
     * Joins title and subtitle on two lines, so "Song" and "song.mp3" give "Song\nsong.mp3"; equal
     * strings appear once, and an empty subtitle shows the placeholder resource.
     */
    public final String getFullText() {
        Context context = CoreApp.InstanceHolder.getInstance();
        if (TextUtils.isEmpty(this.subtitle)) {
            return context.getString(2131886951);
        }
        if (!this.title.equals(this.subtitle)) {
            return this.title + '\n' + this.subtitle;
        }
        return this.title;
    }

    @Override // unnamed.BaseAction
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(2131886128);
    }

    @Override // unnamed.BaseAction
    public final String getName() {
        return "Music";
    }

    @Override // unnamed.BaseAction
    public final String getSummary() {
        Context context = CoreApp.InstanceHolder.getInstance();
        if (TextUtils.isEmpty(this.subtitle)) {
            return context.getString(2131886951);
        }
        // Unlike getFullText, shows only the title once a subtitle is set.
        return this.title;
    }

    @Override // unnamed.BaseAction
    public final int getPriority() {
        return 2;
    }

    @Override // unnamed.BaseAction
    public final String getKey() {
        // The same value is written as the "t" type tag by toJson.
        return "msa";
    }

    @Override // unnamed.BaseAction
    public final boolean isAvailable() {
        return true;
    }

    @Override // unnamed.BaseAction
    public final boolean isRepeatable() {
        return false;
    }

    @Override // unnamed.BaseAction
    public final boolean isConfigured() {
        // isAvailable always returns true here, so only a non-empty subtitle decides.
        if (TextUtils.isEmpty(this.subtitle)) {
            return false;
        }
        return isAvailable();
    }

    public MusicNoty(String str, String str2) {
        this.subtitle = str;
        this.title = str2;
    }

    @Override // unnamed.BaseAction
    public final void appendDescription(Context context, StringBuilder sb) {
        sb.append("Music");
        sb.append(", ");
        sb.append(this.subtitle);
        sb.append("$\n");
    }

    @Override // unnamed.BaseAction
    public final BaseAction fromJson(JSONObject jSONObject) {
        String strOptString;
        if (jSONObject == null) {
            return new MusicNoty();
        }
        try {
            strOptString = jSONObject.optString("su");
            // Without "st", the title falls back to the subtitle; optString gives an empty string
            // when "su" is missing, which yields an unconfigured action.
            if (jSONObject.has("st")) {
                return new MusicNoty(strOptString, jSONObject.getString("st"));
            }
            return new MusicNoty(strOptString, strOptString);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse music", e);
            return new MusicNoty();
        }
    }

    @Override // unnamed.BaseAction
    public final JSONObject toJson() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("t", "msa");
            jSONObject.put("su", this.subtitle);
            jSONObject.put("st", this.title);
            return jSONObject;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("play music", e);
            return null;
        }
    }

    @Override // unnamed.BaseAction
    public final boolean apply() {
        boolean z;
        String str = this.subtitle;
        if (TextUtils.isEmpty(str)) {
            z = false;
        } else {
            MusicPlayer musicPlayer = MusicPlayer.InstanceHolder.INSTANCE;
            musicPlayer.getClass();
            if (!TextUtils.isEmpty(str)) {
                MusicPlayer.PlayerGroup playerGroup = musicPlayer.players;
                playerGroup.getClass();
                // The subtitle doubles as the message token with zero delay, so the queued
                // playback can be identified by that token on the handler.
                HandlerCompat.postDelayed(BooleanFlag.DISABLED.handler, playerGroup.musicPlayer, str, 0L);
            }
            // True means playback was queued, not that it started.
            z = true;
        }
        CoreApp coreApp = CoreApp.InstanceHolder.getInstance();
        StringBuilder sb = new StringBuilder("music: ");
        sb.append(TextUtils.isEmpty(this.subtitle) ? "not specified" : this.subtitle);
        // The status text reads, for example, "music: song.mp3" on success, or "music: not
        // specified, error" when the subtitle is empty.
        ReportTextUtil.appendAndShow(sb, z ? "" : ", error", coreApp);
        return z;
    }
}
