/*
 * Reorders a profile's actions when a row is dragged in EditProfileWnd's list. It moves the action
 * at index from to index to, marks the profile dirty, and refreshes the adapter and the window.
 */
package com.lorsaza.gphone.ap.mode.ui;

import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

import unnamed.BaseAction;
import unnamed.Profile;

public final class ActionDropListener implements DragSortListView.DropListener
{
	public final EditProfileWnd owner;

	public ActionDropListener(EditProfileWnd wnd) {
		this.owner = wnd;
	}

	@Override
	public final void drop(int from, int to) {
		if (from == to)
			return;

		EditProfileWnd wnd = this.owner;
		if (wnd.actionAdapter == null)
			return;

		EditProfileWnd.ActionListAdapter adapter = wnd.actionAdapter;
		if (from >= 0 && from < adapter.getCount()) {
			Profile profile = adapter.profile;
			List<BaseAction> actions = profile.actions;
			int count = actions.size();
			if (from >= 0 && from < count && to >= 0 && to < count && from != to) {
				// Remove-then-insert shifts the later items: for [A, B, C], drop(0, 2) removes A
				// to give [B, C], then inserts it at 2, giving [B, C, A].
				actions.add(to, actions.remove(from));
				profile.dirty = true;
			}
			adapter.refreshItems();
		}

		wnd.refreshActions();
	}
}
