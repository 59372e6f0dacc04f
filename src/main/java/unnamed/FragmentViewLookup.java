/*
 * Function that takes a Fragment and returns the view with the stored id from the fragment's root
 * view. requireView throws when the fragment has no view.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentViewLookup implements Function2 {
    public final int viewId;

    public FragmentViewLookup(int viewId) {
        this.viewId = viewId;
    }

    @Override
    public final Object apply(Object obj) {
        Fragment fragment = (Fragment) obj;
        return ViewUtils.requireViewById(fragment.requireView(), viewId);
    }
}
