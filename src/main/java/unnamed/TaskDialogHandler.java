/*
 * Handles an item click from an EmergencySettingsFragment by showing a PickAppsOptionFragment
 * dialog. The fragment's detail text goes under the option key and its title text under the app
 * key.
 */
package unnamed;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

/**
 * Item click of EmergencySettingsFragment (the target): opens the app option picker.
 */
public final class TaskDialogHandler implements ListItemViewHolder.OnItemClickListener {
    public final Object target;

    public TaskDialogHandler(Object obj) {
        this.target = obj;
    }

    @Override // unnamed.ListItemViewHolder.OnItemClickListener
    public void onItemClick(ListItemViewHolder holder) {
        EmergencySettingsFragment fragment = (EmergencySettingsFragment) this.target;
        String detail = fragment.detailText;
        String title = fragment.titleText;
        FragmentManager fragmentManager = fragment.getFragmentManager();
        // alive stays false when the fragment has no activity, so nothing is shown; an invalid
        // window returns early.
        boolean alive = false;
        FragmentActivity hostActivity = fragment.getActivity();
        if (hostActivity != null) {
            if (!blBaseGgFrgWnd.IsWndInvalid(hostActivity)) {
                alive = true;
            } else {
                return;
            }
        }
        if (alive) {
            String tag = PickAppsOptionFragment.PREFIX;
            // Looking the dialog up by tag first stops repeated clicks from stacking a second
            // picker.
            if (!(fragmentManager.findFragmentByTag(tag) instanceof PickAppsOptionFragment)) {
                PickAppsOptionFragment pickAppsOptionFragment = new PickAppsOptionFragment();
                pickAppsOptionFragment.setArguments(BundleKt.bundleOf(new kotlin.Pair<>(PickAppsOptionFragment.STATE_KEY_OPTION, detail), new kotlin.Pair<>(PickAppsOptionFragment.STATE_KEY_APP, title)));
                // The dialog is shown through BaseDialogFragment.showIfAlive under the same tag
                // the lookup uses.
                BaseDialogFragment.showIfAlive(fragment, pickAppsOptionFragment, fragmentManager, tag);
            }
        }
    }
}
