/*
 * Removes rows from EditProfileWnd's action list. It turns list positions into adapter indexes by
 * subtracting the header row count, both before removing and before checking bounds.
 */
package com.lorsaza.gphone.ap.mode.ui;

import unnamed.DragController;

public final class ActionRemoveListener implements DragController.RemoveListener
{
	public final EditProfileWnd owner;

	public ActionRemoveListener(EditProfileWnd wnd) {
		this.owner = wnd;
	}

	@Override
	public final void onRemove(int[] checkedItemIds) {
		EditProfileWnd wnd = this.owner;
		int headersCount = wnd.dragList.getHeaderViewsCount();
		if (checkedItemIds.length > 0) {
			for (int id : checkedItemIds) {
				wnd.actionAdapter.removeItem(id - headersCount);
			}
			wnd.refreshActions();
		}
	}

	@Override
	public final boolean canRemove(int position) {
		EditProfileWnd wnd = this.owner;
		// No row can be removed while the drag controller's active count is above zero.
		if (wnd.dragController.activeCount > 0) {
			return false;
		}
		int n = position - wnd.dragList.getHeaderViewsCount();
		return n >= 0 && n < wnd.actionAdapter.getCount();
	}

}
