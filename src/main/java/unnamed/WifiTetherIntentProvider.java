/*
 * Producer that returns a new Intent for the system Wi-Fi tethering settings screen each time it
 * is invoked; the constructor passes all six arguments to ReceiverlessRequest unchanged.
 */
package unnamed;

import android.content.Intent;

public final class WifiTetherIntentProvider extends ReceiverlessRequest implements Producer{
    @Override
    public Object invoke(){
        Intent intent = new Intent();
        intent.setAction("com.android.settings.WIFI_TETHER_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public WifiTetherIntentProvider(final int arity, final Object receiver, final Class owner, final String name, final String signature, final int n){
        super(arity, receiver, owner, name, signature, n);
    }
}
