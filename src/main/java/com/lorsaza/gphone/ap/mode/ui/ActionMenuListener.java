/*
 * Turns a pick from the popup menu shown on a long-pressed action row into a change to the edited
 * profile. Edit forwards the row click to EditProfileWnd.selectAction. Duplicate appends a copy of
 * the action and scrolls to the end. Delete removes the row through the window's adapter. Copy
 * opens a profile-picker dialog of class EditProfileWnd.cuz, which is given the action as JSON and
 * the ids of the profiles it must not offer.
 */
package com.lorsaza.gphone.ap.mode.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import unnamed.ProfileManager;
import unnamed.BaseAction;
import unnamed.Profile;
import unnamed.ActivityDialogFragment;
import unnamed.ExcludeAppsDialog;

public final class ActionMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final EditProfileWnd wnd;
    public final BaseAction action;
    public final View anchor;
    /**
     * Adapter index of the action, already reduced by the list's header count, so it indexes
     * profile.actions directly.
     */
    public final int position;

    public ActionMenuListener(EditProfileWnd wnd, BaseAction action, View anchor, int position) {
        this.wnd = wnd;
        this.action = action;
        this.anchor = anchor;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        int position = this.position;
        BaseAction action = this.action;
        EditProfileWnd w = wnd;
        if (id == R.id.edit_item) {
            EditProfileWnd.selectAction(w, action, anchor, position);
            return true;
        }
        if (id == R.id.duplicate_item) {
            // The copy is made by serialising the action and parsing it back, then appended to the
            // profile and marked as an unsaved change.
            BaseAction duplicate = action.fromJson(action.toJson());
            Profile profile = w.profile;
            profile.addAction(duplicate);
            profile.dirty = true;
            w.actionAdapter.refreshItems();
            // Scrolls to the list's last row so the appended copy is in view; with an empty list
            // nothing is selected and the method still returns true below.
            int count = w.dragList.getCount();
            if (count >= 1) {
                w.dragList.setSelection(count - 1);
                return true;
            }
        } else {
            int idx = 0;
            // Only copy_item continues past this block; an unknown id returns false so the click
            // is left unhandled.
            if (id != R.id.copy_item) {
                if (id == R.id.op_delete) {
                    w.actionAdapter.removeItem(position);
                    w.refreshActions();
                    return true;
                }
                return false;
            }
            long profileId = w.profile.id;
            JSONObject json = action.toJson();
            if (json != null) {
                Bundle args = new Bundle();
                args.putString("a", json.toString());
                args.putBoolean(ExcludeAppsDialog.cancelKey, true);
                // The current profile and those already holding this action are excluded as targets
                ArrayList<Long> excludedIds = new ArrayList<>();
                excludedIds.add(Long.valueOf(profileId));
                // A repeatable action may sit in a profile many times, so other profiles are
                // excluded only for non-repeatable actions whose key they already hold. Example:
                // editing profile 1 where only profile 3 of 2 and 3 holds the key gives excluded
                // ids [1, 3].
                if (!action.isRepeatable()) {
                    String key = action.getKey();
                    CoreApp.InstanceHolder.getInstance();
                    for (Profile profile : ProfileManager.Holder.INSTANCE.getProfiles()) {
                        if (profile.id != profileId && profile.findAction(key) != null) {
                            excludedIds.add(Long.valueOf(profile.id));
                        }
                    }
                }
                int size = excludedIds.size();
                long[] ids = new long[size];
                for (Long excludedId : excludedIds) {
                    ids[idx] = excludedId.longValue();
                    idx++;
                }
                args.putLongArray(ExcludeAppsDialog.excludedProfsKey, Arrays.copyOf(ids, size));
                // The dialog gets the action JSON under "a"; when toJson returned null no dialog
                // is shown, yet the click still counts as handled.
                ActivityDialogFragment.show(w, EditProfileWnd.cuz.class, "com.lorsaza.gphone.ap.mode.ui.EditProfileWnd$cuz", args);
            }
        }
        return true;
    }
}
