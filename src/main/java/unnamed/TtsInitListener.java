/*
 * Stores the TextToSpeech engine's startup outcome in BgTtsSrvc's static fields. A failure is also
 * logged with its status code, and both outcomes then post a TtsNotifier.
 */
package unnamed;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.lorsaza.gphone.ap.srvc.BgTtsSrvc;

import java.util.Locale;
import java.util.Set;

/**
 * Records the engine's init result (100 ready, 101 failed) and its languages, then wakes the
 * threads waiting on BgTtsSrvc.ttsLock.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final BgTtsSrvc srvc;
    public final Context context;

    public TtsInitListener(BgTtsSrvc srvc, Context context) {
        this.srvc = srvc;
        this.context = context;
    }

    @Override
    public final void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            final TextToSpeech tts = BgTtsSrvc.tts;
            Set<Locale> languages = null;
            // A null engine, or a language query that throws, leaves BgTtsSrvc.locales unchanged.
            // initState still becomes 100.
            try {
                languages = tts == null ? null : tts.getAvailableLanguages();
            } catch (Exception e) {
            }
            if (languages != null) {
                BgTtsSrvc.locales = languages.toArray(new Locale[0]);
            }
            BgTtsSrvc.initState.set(100);
        } else {
            BgTtsSrvc.initState.set(101);
            DiagnosticLog.logInfo(context, "bgtts: init error " + status);
        }
        // Posted on both the success path and the failure path.
        ApiCallbacks.post(new TtsNotifier());
    }
}
