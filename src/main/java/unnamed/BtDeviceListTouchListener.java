/*
 * Touch listener for the Bluetooth device list window. The drag manager sees every event first,
 * and the list controller gets the event only when no drag has started.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lorsaza.gphone.ap.trigger.ui.EditBtDeviceListWnd;

public final class BtDeviceListTouchListener implements View.OnTouchListener {
    public final EditBtDeviceListWnd wnd;

    public BtDeviceListTouchListener(EditBtDeviceListWnd editBtDeviceListWnd) {
        this.wnd = editBtDeviceListWnd;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        EditBtDeviceListWnd editBtDeviceListWnd = this.wnd;
        editBtDeviceListWnd.dragManager.onTouch(view, motionEvent);
        // The && short-circuits: while dragStarted is true, the list controller is not called and
        // false is returned.
        return !editBtDeviceListWnd.dragManager.dragStarted && editBtDeviceListWnd.listController.onTouch(view, motionEvent);
    }
}
