/*
 * Forwards every touch on the view to the PlaceManagerWnd's drag controller. It returns false, so
 * the event is not consumed and the view's other touch handling still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lorsaza.gphone.ap.loc.ui.PlaceManagerWnd;

public final class PlaceManagerTouchListener implements View.OnTouchListener {
    public final PlaceManagerWnd placeManager;

    public PlaceManagerTouchListener(PlaceManagerWnd _placeManager) {
        placeManager = _placeManager;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        placeManager.dragController.onTouch(view, motionEvent);
        return false;
    }
}
