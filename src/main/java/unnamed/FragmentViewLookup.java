/*
 * Maps a Fragment to the view with the stored id, searching the dialog of a DialogFragment that
 * has one and otherwise the fragment's own view.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public final class FragmentViewLookup implements Function2 {
    public final int viewId;

    public FragmentViewLookup(int viewId) {
        this.viewId = viewId;
    }

    @Override
    public final Object apply(Object obj) {
        Fragment fragment = (Fragment) obj;
        // A dialog fragment's views live in its dialog, not in a fragment view.
        if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
            return ((DialogFragment) fragment).getDialog().requireViewById(viewId);
        }
        // requireView throws if the fragment has no view yet.
        return ViewUtils.requireViewById(fragment.requireView(), viewId);
    }
}
