/*
 * On each configuration change, reads the fragment manager's 鰣() result and calls this_(false) on
 * that manager only when the result is true.
 */
package unnamed;

import android.content.res.Configuration;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

public final class ConfigChangeConsumer implements Consumer<Configuration> {

    public final FragmentManager fragmentManager;

    public ConfigChangeConsumer(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void accept(Configuration configuration) {
        FragmentManager fragmentManager = this.fragmentManager;
        if (fragmentManager.鰣()) {
            fragmentManager.this_(false);
        }
    }
}
