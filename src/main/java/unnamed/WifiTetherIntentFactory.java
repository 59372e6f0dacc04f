/*
 * Each invoke() returns a new Intent that opens the Settings app's Wi-Fi tethering screen by
 * explicit component name.
 */
package unnamed;

import android.content.Intent;

public final class WifiTetherIntentFactory extends ReceiverlessRequest implements Producer {
   public WifiTetherIntentFactory(int arity, Object receiver, Class owner, String name, String signature, int flags) {
      super(arity, receiver, owner, name, signature, flags);
   }

   @Override
   public final Object invoke() {
      Intent intent = new Intent();
      intent.setClassName("com.android.settings", "com.android.settings.Settings$WifiTetherSettingsActivity");
      // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed when the activity starts from a non-Activity
      // context.
      intent.addFlags(268435456);
      return intent;
   }
}
