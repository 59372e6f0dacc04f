/*
 * A touch listener for EditWifiApListWnd. Every event goes first to the owner's dragController,
 * and it is passed on to scrollController only while no drag has started. Once dragStarted is
 * true, it returns false and so reports the event as not consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lorsaza.gphone.ap.trigger.ui.EditWifiApListWnd;

public final class WifiApTouchListener implements View.OnTouchListener {
    public final EditWifiApListWnd owner;

    public WifiApTouchListener(EditWifiApListWnd owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final EditWifiApListWnd owner = this.owner;
        owner.dragController.onTouch(v, event);
        return !owner.dragController.dragStarted
                ? owner.scrollController.onTouch(v, event)
                : false;
    }

}
