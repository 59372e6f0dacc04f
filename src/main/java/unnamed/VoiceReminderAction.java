/*
 * Profile action that speaks a text through the background TTS service in a chosen locale and
 * speech rate option. setup normalizes all four fields. Text flagged by
 * VariableSubstituter.containsBrace is registered with its engine for permissions and preparation,
 * and is substituted before speaking. apply writes a report line saying whether speech was
 * requested, stop halts speech in progress, and JSON stores text, locale and rate under "m", "l"
 * and "s".
 */
package unnamed;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.BgTtsSrvc;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class VoiceReminderAction extends BaseAction {

    public String text;
    public Locale locale;
    public int speechRate;
    /**
     * Set by setup from containsBrace on the final text; it decides whether apply substitutes and
     * whether addPermissions and prepare register the text.
     */
    public boolean hasCachedAudio;

    public VoiceReminderAction() {
        // Default text and app locale, with rate option 5.
        setup(null, null, 5);
    }

    // Leaves every field unset; the caller is expected to call setup()
    public VoiceReminderAction(int ignored) {
    }

    public final void setup(String text, Locale locale, int speechRate) {
        if (text != null) {
            // Trimming first means whitespace-only text counts as empty and gets the default
            // string.
            text = text.trim();
        }

        if (TextUtils.isEmpty(text)) {
            text = CoreApp.InstanceHolder.getInstance().getString(2131886951);
        }

        if (locale == null) {
            // A null locale falls back to the app locale, so appendDescription can call
            // locale.toString.
            locale = LocaleManager2.getAppLocale();
        }

        this.text = text;
        this.locale = locale;
        this.speechRate = speechRate;
        this.hasCachedAudio = VariableSubstituter.containsBrace(text);
    }

    @Override
    public final String getKey() {
        return "vrm";
    }

    @Override
    public final String getName() {
        return "VoiceReminder";
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(2131886161);
    }

    @Override
    public final String getSummary() {
        // setup replaces empty text, so this fallback matters only when text never went through
        // setup; other text is shortened by TextFormats.ellipsize with 16.
        return TextUtils.isEmpty(text)
                ? CoreApp.InstanceHolder.getInstance().getString(2131886951)
                : TextFormats.ellipsize(16, text);
    }

    @Override
    public final int getPriority() {
        return 2;
    }

    @Override
    public final BaseAction getFallback() {
        return null;
    }

    @Override
    public final BaseAction fromJson(JSONObject json) {
        if (json == null) {
            return new VoiceReminderAction();
        }

        // An absent "m" gives null text and so the default string. optString gives "" for a
        // missing "l", which skips parsing and leads to the app locale, and a missing "s" gives
        // rate 5.
        String text = json.has("m") ? json.optString("m") : null;
        String localeStr = json.optString("l");
        int rate = json.optInt("s", 5);

        // The int constructor avoids running the default setup, whose string lookup would be
        // overwritten right away.
        VoiceReminderAction action = new VoiceReminderAction(0);
        // Example: {"m":"  hi  ","s":3} yields text "hi", the app locale and rate 3.
        Locale locale = !TextUtils.isEmpty(localeStr) ? CommonUtils.parseLocale(localeStr) : null;
        action.setup(text, locale, rate);
        return action;
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("t", "vrm");
            jsonObject.put("m", text);
            // fromJson reads this string back with CommonUtils.parseLocale.
            jsonObject.put("l", CommonUtils.formatLocale(locale, new StringBuilder()));
            jsonObject.put("s", speechRate);
            return jsonObject;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("voice reminder", e);
            return null;
        }
    }

    @Override
    public final void bindView(Context context, int viewType, LifecycleOwner lifecycleOwner, View view, Profile profile) {
        this.position = viewType;
        Object fragment = view.getTag();
        if (!(fragment instanceof ConfigActionHandler)) {
            fragment = new ConfigActionHandler(context, lifecycleOwner, view);
            view.setTag(fragment);
        }
        ((ConfigActionHandler) fragment).bind(this, profile);
    }

    @Override
    public final void appendDescription(Context context, StringBuilder sb) {
        sb.append("VoiceReminder");
        sb.append(", ");
        // This needs a non-null locale, which setup supplies.
        sb.append(locale.toString());
        sb.append(", ");
        sb.append(HeadsetState.getDescription(speechRate));
        sb.append(" (");
        sb.append(speechRate);
        sb.append(")$\n");
    }

    @Override
    public final boolean isRepeatable() {
        return false;
    }

    @Override
    public final boolean isAvailable() {
        return ColorMath.hasTtsOrAccessibility();
    }

    @Override
    public final void addPermissions(PermissionSet permissions) {
        if (hasCachedAudio) {
            // Only flagged text is registered, wrapped with a LocationPermissionFilter over the
            // given permission set.
            VariableSubstituter.engine.register(text, new LocationPermissionFilter(permissions));
        }
    }

    @Override
    public final boolean isConfigured() {
        return !TextUtils.isEmpty(text) && isAvailable();
    }

    @Override
    public final boolean stop() {
        TextToSpeech engine = BgTtsSrvc.tts;
        // Stops only an engine that exists, is ready and is speaking; a failing stop is ignored,
        // and the method returns true either way.
        if (engine != null && BgTtsSrvc.TtsState.isReady() && BgTtsSrvc.tts.isSpeaking()) {
            try {
                engine.stop();
            } catch (Exception e) {
            }
        }
        return true;
    }

    @Override
    public final void prepare(FlagHolder flags) {
        if (hasCachedAudio) {
            // Same registration as in addPermissions, but with a LocationDetector over the flags.
            VariableSubstituter.engine.register(text, new LocationDetector(flags));
        }
    }

    @Override
    public final boolean apply() {
        // Substitution runs only for flagged text; other text is spoken as stored.
        String resolvedText = hasCachedAudio
                ? VariableSubstituter.INSTANCE.substitute(text).toString()
                : text;

        Locale speechLocale = locale;
        int rate = speechRate;

        boolean speakEnabled = false;
        if (ColorMath.hasTtsOrAccessibility()) {
            CoreApp appAccess = CoreApp.InstanceHolder.getInstance();
            // VoiceReminderPrefs maps the stored rate option to the engine value before speaking.
            int engineRate = VoiceReminderPrefs.mapOptionToValue(rate);
            BgTtsSrvc.speak(appAccess, resolvedText, speechLocale, engineRate, false);
            // True means speak was called, not that the speech finished.
            speakEnabled = true;
        }

        CoreApp appAccess = CoreApp.InstanceHolder.getInstance();
        String ellipsized = TextFormats.ellipsize(8, resolvedText);
        // Example: with no TTS or accessibility support, the report is "voice: " plus the
        // shortened text and ", error", and apply returns false.
        ReportTextUtil.appendAndShow(new StringBuilder("voice: ").append(ellipsized), speakEnabled ? "" : ", error", appAccess);
        return speakEnabled;
    }
}
