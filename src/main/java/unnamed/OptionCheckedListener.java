/*
 * Enables the two disconnect-target radio buttons and the device button only while the checked
 * option is the "disconnect" button; any other choice disables all three.
 */
package unnamed;

import android.widget.RadioButton;

import com.lorsaza.gphone.ap.mode.ui.BtConnectionFragment;
import com.lorsaza.gphone.base.widget.constraint.blRadioGroup;

/**
 * Enables the disconnect choices only while "disconnect" is the checked option.
 */
public final class OptionCheckedListener implements blRadioGroup.OnCheckedChangeListener {
    public final BtConnectionFragment fragment;

    public OptionCheckedListener(BtConnectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(blRadioGroup group, int checkedId, boolean fromUser) {
        BtConnectionFragment f = fragment;
        // The ids are read from the live views each time; fromUser is ignored, so changes made
        // from code toggle the controls the same way.
        boolean disconnect = checkedId == ((RadioButton) f.rbDisconn.getView(f, BtConnectionFragment.PROPERTIES[3])).getId();
        ((RadioButton) f.rbDisconnDevice.getView(f, BtConnectionFragment.PROPERTIES[5])).setEnabled(disconnect);
        ((RadioButton) f.rbDisconnAll.getView(f, BtConnectionFragment.PROPERTIES[7])).setEnabled(disconnect);
        // The device picker button follows the same rule as the two radio buttons.
        f.disconnDeviceButton().setEnabled(disconnect);
    }
}
