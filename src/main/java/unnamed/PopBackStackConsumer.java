/*
 * Consumer that takes an Integer and, when the fragment manager's check passes and the value is
 * 80, calls the manager with false.
 */
package unnamed;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

public final class PopBackStackConsumer implements Consumer {
    public final FragmentManager fragmentManager;

    public PopBackStackConsumer(FragmentManager manager) {
        this.fragmentManager = manager;
    }

    @Override
    public final void accept(Object viewRootImplConsumer) {
        // Unboxing makes a null or non-Integer argument throw before any check.
        int previewCount = (Integer) viewRootImplConsumer;
        FragmentManager fragmentManager = this.fragmentManager;
        if (fragmentManager.鰣() && previewCount == 80) {
            fragmentManager.纈(false);
        }
    }
}
