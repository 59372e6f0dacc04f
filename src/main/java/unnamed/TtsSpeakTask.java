/*
 * When the callback starts, it substitutes variables in the stored text and speaks the result
 * through the background TTS service with the stored locale and mode.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.BgTtsSrvc;

import java.util.Locale;

public final class TtsSpeakTask extends ApiCallbacks.ApiCallback {
    public final String text;
    public final Locale locale;
    public final int mode;

    public TtsSpeakTask(String str, Locale locale, int i) {
        text = str;
        this.locale = locale;
        this.mode = i;
    }

    @Override
    public final void start() {
        VariableSubstituter substituter = VariableSubstituter.INSTANCE;
        // Substitution happens in start rather than at construction, so the values used are the
        // ones current when the task runs.
        String substitutedText = substituter.substitute(text).toString();
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        int i = mode;
        BgTtsSrvc.speak(ctx, substitutedText, locale, i, false);
    }
}
