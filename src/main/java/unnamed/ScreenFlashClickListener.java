package unnamed;

import android.view.View;

import com.lorsaza.gphone.ap.mode.ui.FlashSettingsFragment;
import com.lorsaza.gphone.ap.wnd.ScreenFlashWnd;

/**
 * The test button of FlashSettingsFragment: shows the screen flash with the settings as saved.
 */
public final class ScreenFlashClickListener implements View.OnClickListener {
    public final FlashSettingsFragment owner;

    public ScreenFlashClickListener(FlashSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        FlashSettings settings = owner.getSettings();
        ScreenFlashWnd.ScreenFlashUtil.flash(owner.requireContext(), null,
                FlashlightPatterns.buildPattern(settings.repeatCount, settings.flashCount), settings.color);
    }
}
