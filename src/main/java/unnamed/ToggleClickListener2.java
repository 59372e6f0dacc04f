package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.lorsaza.gphone.ap.mode.ui.ModeSettingsFragment;

public final class ToggleClickListener2 implements View.OnClickListener {

    public final ModeSettingsFragment owner;

    public ToggleClickListener2(ModeSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final Object p = ModeSettingsFragment.PROPERTIES[9];
        final CompoundButton button = (CompoundButton) owner.lightSwitch.getView(owner, p);
        button.toggle();
    }
}
