/*
 * Casts its argument to a FlashTask, cancels it and always returns true.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import com.lorsaza.gphone.ap.wnd.ScreenFlashWnd;

/** Action to close a flash task */
public final class FlashCloseAction implements Function1<Object, Boolean> {
    @Override
    public Boolean invoke(final Object state) {
        // An argument that is not a FlashTask throws ClassCastException here, before cancel runs.
        final ScreenFlashWnd.FlashTask task = (ScreenFlashWnd.FlashTask) state;
        task.cancel();
        return true;
    }
}
