/*
 * Handles the popup menu for one row of a place list, holding that row's place, its position and
 * the owning fragment. One menu id opens the place picker for the place, passing the position as a
 * string and request code 101. Another shows a place action dialog with the place as its argument
 * and the list fragment as its target. Every path returns false.
 */
package unnamed;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.ap.loc.Place;
import com.lorsaza.gphone.ap.loc.ui.PlacePickerWnd;

public final class PlaceMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final Place place;
    public final int index;
    public final PlaceListFrg fragment;

    public PlaceMenuListener(final PlaceListFrg fragment, final Place place, final int index) {
        this.place = place;
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
       int id = item.getItemId();

        if (id == 2131296847) {
            PlacePickerWnd.launch(fragment, this.place, Integer.toString(this.index), false, 101);

            return false;
        }
        if (id == 2131296844) {
            final String TAG = PlaceListFrg.PlaceActionDlg.KEY_PLACE;
            final FragmentManager fm = fragment.getParentFragmentManager();
            final String tag = PlaceListFrg.PlaceActionDlg.TAG;
            // A fragment already registered under the dialog tag stops a second dialog from being
            // added.
            if (fm.findFragmentByTag(tag) != null) {
                return false;
            }

            // Nothing is shown when IsWndInvalid rejects the host activity.
            if (BaseFragmentWnd.IsWndInvalid(fragment.getActivity())) {
                return false;
            }
            final PlaceListFrg.PlaceActionDlg f = new PlaceListFrg.PlaceActionDlg();
            final Bundle extras = new Bundle();
            extras.putParcelable(PlaceListFrg.PlaceActionDlg.KEY_PLACE, this.place);

            f.setArguments(extras);
            // The list fragment becomes the dialog's target fragment, with request code 0.
            f.setTargetFragment(fragment, 0);
            ActivityDialogFragment.FragmentLauncher.showDialog(fragment.getActivity(), f, fm, tag);
        }

        return false;
    }

}
