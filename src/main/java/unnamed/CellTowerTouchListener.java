/*
 * Touch listener for EditCellTowerListWnd that feeds every event to the window's drag controller
 * first and then, conditionally, to its swipe controller.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lorsaza.gphone.ap.trigger.ui.EditCellTowerListWnd;

public final class CellTowerTouchListener implements View.OnTouchListener {
	public final EditCellTowerListWnd wnd;

	public CellTowerTouchListener(EditCellTowerListWnd wnd) {
		this.wnd = wnd;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		EditCellTowerListWnd wnd = this.wnd;
		SortableAdapter dragController1 = wnd.dragController;
		dragController1.onTouch(v, event);
		SortableAdapter dragController2 = wnd.dragController;
		// dragStarted is read after the drag controller has handled this event, so the event that
		// starts a drag is already kept from the swipe controller.
		boolean dragging = dragController2.dragStarted;
		// the swipe handler only sees the event while no drag is running
		if (!dragging) {
			DragController swipeController = wnd.swipeController;
			if (swipeController.onTouch(v, event)) {
				return true;
			}
		}
		// The event counts as consumed only when the swipe controller claimed it, even if the drag
		// controller acted on it.
		return false;
	}
}
