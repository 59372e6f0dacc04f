package unnamed;

import com.lorsaza.gphone.ap.main.MainWnd;

/**
 * Ends the consent form step: whether or not a form was shown, the main window goes on.
 */
public final class ConsentResultHandler {
    public final MainWnd.ConsentHelper callback;

    public ConsentResultHandler(MainWnd.ConsentHelper callback) {
        this.callback = callback;
    }

    public final void accept(Boolean shown) {
        callback.proceed();
    }
}
