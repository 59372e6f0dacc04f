/*
 * Acts only on utterance errors, writing the failing utterance id to the diagnostic log with the
 * app instance as context. Start and done events are ignored.
 */
package unnamed;

import android.speech.tts.UtteranceProgressListener;

import com.lorsaza.gphone.ap.main.CoreApp;

/**
 * Logs utterances of BgTtsSrvc that the engine fails to speak.
 */
public final class TtsProgressListener extends UtteranceProgressListener {
    @Override
    public final void onStart(String utteranceId) {
    }

    @Override
    public final void onDone(String utteranceId) {
    }

    @Override
    public final void onError(String utteranceId) {
        DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "bgtts: err when speak #" + utteranceId);
    }
}
