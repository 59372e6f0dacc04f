package unnamed;

import androidx.core.app.MultiWindowModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

/**
 * inform mutil windows mode changed
 */
public final class MultiWindowConsumer implements Consumer<MultiWindowModeChangedInfo> {
    public final FragmentManager fragmentManager;

    public MultiWindowConsumer(FragmentManager fragmentManager){
        this.fragmentManager = fragmentManager;
    }

    /**
     * Only acts while the fragment manager check passes. The mode value read from data is passed
     * on.
     */
    @Override
    public void accept(MultiWindowModeChangedInfo data) {
        if (fragmentManager.鰣()) {
            boolean inMultiWindowMode = data.蠲;
            fragmentManager.飋(inMultiWindowMode);
        }
    }
}
