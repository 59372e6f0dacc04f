/*
 * Producer returning an Intent that opens the system wireless settings screen.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;

public final class WirelessSettingsAction2 extends ReceiverlessRequest implements Producer {
    @Override
    public final Object invoke() {
        ((WifiTetherSwitch.WifiTetherIntents) receiver).getClass();
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public WirelessSettingsAction2(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
