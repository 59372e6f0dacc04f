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
        final FlashSettingsFragment.Companion companion = FlashSettingsFragment.Companion;
        final ConfigActionWnd actionWnd = (ConfigActionWnd) owner.testBtnDelegate();
        final ActionEntry actionRedRight = (ActionEntry) actionWnd.action;
        return actionRedRight;
    }
}
