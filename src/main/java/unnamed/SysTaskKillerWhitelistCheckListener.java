/*
 * Saves each toggle of the checkbox as the "don't ask again" choice for the dialog keyed
 * "RequestAddToSysTaskKillerWhitelistDlgFrg2".
 */
package unnamed;

import android.widget.CompoundButton;

public final class SysTaskKillerWhitelistCheckListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean z) {
        ScrollableDialogFragment.setDontAskAgain("RequestAddToSysTaskKillerWhitelistDlgFrg2", z);
    }
}
