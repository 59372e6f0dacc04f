/*
 * Cancels the flash task passed in as state and returns true.
 */
package unnamed;

import com.lorsaza.gphone.ap.wnd.ScreenFlashWnd;

/** Action to close a flash task */
public final class FlashCloseAction implements TaskFunction {
    @Override
    public Object execute(final Object state) {
        // A state that is not a FlashTask throws ClassCastException here.
        final ScreenFlashWnd.FlashTask task = (ScreenFlashWnd.FlashTask) state;
        task.cancel();
        return true;
    }
}
