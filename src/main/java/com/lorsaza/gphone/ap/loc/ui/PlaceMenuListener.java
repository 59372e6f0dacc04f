/*
 * Handles the popup menu that PlaceManagerWnd opens on a long-clicked row, acting on the place and
 * store id captured when the listener is built. Pick returns the place through the owner. Edit
 * opens PlacePickerWnd with request 101, exactly as a row click does. Delete shows a
 * DeleteConfirmDialog with both of its arguments set.
 */
package com.lorsaza.gphone.ap.loc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.loc.Place;

import unnamed.ActivityDialogFragment;
import unnamed.BaseFragmentWnd;

public final class PlaceMenuListener implements PopupMenu.OnMenuItemClickListener {
    public PlaceMenuListener(PlaceManagerWnd owner, Place place, long placeId) {
        this.owner = owner;
        this.place = place;
        this.placeId = placeId;
    }

    public final PlaceManagerWnd owner;
    public final Place place;
    public final long placeId;

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.pick) {
            owner.returnPlace(place);
        } else if (id == R.id.edit) {
            // The id goes as a string label so the owner's onActivityResult can find which stored
            // place to update.
            String label = Long.toString(placeId);
            if (PlacePickerWnd.ensureLocationAvailable(owner)) {
                Intent intent = new Intent(owner, PlacePickerWnd.class);
                intent.putExtra(PlacePickerWnd.EXTRA_PLACE, place);
                if (label != null) {
                    intent.putExtra(PlacePickerWnd.EXTRA_LABEL, label);
                }
                intent.putExtra(PlacePickerWnd.EXTRA_FLAG, false);
                owner.startActivityForResult(intent, 101);
            }
        } else if (id == R.id.delete) {
            FragmentManager mgr = owner.getSupportFragmentManager();
            // The dialog is shown only when none with the same tag is already present and
            // IsWndInvalid does not report the owner as invalid, so repeated taps do not stack
            // dialogs.
            if (null == mgr.findFragmentByTag(PlaceManagerWnd.DeleteConfirmDialog.TAG)
                    && !BaseFragmentWnd.IsWndInvalid(owner)) {
                PlaceManagerWnd.DeleteConfirmDialog dlg = new PlaceManagerWnd.DeleteConfirmDialog();
                Bundle args = new Bundle();
                args.putParcelable(PlaceManagerWnd.DeleteConfirmDialog.ARG_PLACE, place);
                args.putLong(PlaceManagerWnd.DeleteConfirmDialog.ARG_PID, placeId);
                dlg.setArguments(args);
                ActivityDialogFragment.FragmentLauncher.showDialog(owner, dlg, mgr, PlaceManagerWnd.DeleteConfirmDialog.TAG);
            }
        }
        // False is returned for every item, including ids that match none of the branches and do
        // nothing.
        return false;
    }
}
