package unnamed;

import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

public final class PipModeListener
        implements Consumer {
    public final FragmentManager fragmentManager;

    public PipModeListener(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void accept(Object o) {
        PictureInPictureModeChangedInfo newConfig = (PictureInPictureModeChangedInfo) o;
        // The mode change is forwarded only when the fragment manager's check passes; the inPip
        // value is read and passed on.
        if (fragmentManager.鰣()) {
            boolean inPip = newConfig.蠲;
            fragmentManager.矔(inPip);
        }
    }
}
