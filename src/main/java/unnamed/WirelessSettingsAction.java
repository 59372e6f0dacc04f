/*
 * Producer that builds a fresh Intent for the system wireless settings screen on each invoke; the
 * constructor passes its arguments to ReceiverlessRequest unchanged.
 */
package unnamed;

import android.content.Intent;

public final class WirelessSettingsAction extends ReceiverlessRequest implements Producer {
    public WirelessSettingsAction(int arity, Object boundReceiver, Class owner, String name, String signature, int flags) {
        super(arity, boundReceiver, owner, name, signature, flags);
    }

    @Override
    public Object invoke() {
        Intent intent = new Intent();
        intent.setAction("android.settings.WIRELESS_SETTINGS");
        // NEW_TASK lets the intent be started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
