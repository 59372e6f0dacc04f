package unnamed;

import com.lorsaza.gphone.ap.mode.ui.ConfigActionWnd;
import com.lorsaza.gphone.ap.mode.ui.FlashSettingsFragment;

public final class ConfigWndAccessor implements Producer {

    public final FlashSettingsFragment owner;

    public ConfigWndAccessor(FlashSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        final FlashSettingsFragment.Companion companion = FlashSettingsFragment.companion;
        final ConfigActionWnd actionWnd = (ConfigActionWnd) owner.requireActivity();
        final FlashSettings actionRedRight = (FlashSettings) actionWnd.action;
        return actionRedRight;
    }
}
