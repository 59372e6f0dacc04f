package unnamed;

import androidx.lifecycle.Observer;

import com.lorsaza.gphone.ap.wnd.TopWnd;

/**
 * Observer that rebuilds the top window's options menu whenever a non-null
 * value arrives.
 */
public final class OptionsMenuObserver implements Observer<Integer> {

    /** The listener whose {@code topWnd} owns the options menu. */
    public final TopWnd.Listener listener;

    public OptionsMenuObserver(TopWnd.Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void onChanged(Integer integer) {
        // A null value is ignored, so only a delivered non-null value triggers a menu rebuild.
        if (integer == null) {
            return;
        }
        listener.topWnd.supportInvalidateOptionsMenu();
    }
}
