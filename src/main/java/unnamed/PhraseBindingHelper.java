/*
 * ExitSection subclass that adds a nullable position field. Its constructor passes every argument
 * straight to ExitSection.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

public final class PhraseBindingHelper extends ExitSection {
    public Integer position;

    public PhraseBindingHelper(FragmentActivity activity, LifecycleOwner lifecycleOwner, ViewGroup viewGroup, boolean enableBorder) {
        super(activity, lifecycleOwner, viewGroup, enableBorder);
    }
}
