package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.Iterator;

public final class WifiTetherAvailability implements Producer {
   @Override
   public final Object invoke() {
      boolean found;
      search: {
         WifiTetherSwitch.WifiTetherIntents intents = WifiTetherSwitch.intents;
         PackageManager packageManager = CoreApp.InstanceHolder.getInstance().getPackageManager();
         // These factories are tried in array order and are ordered by preference. Each one builds
         // a candidate intent for the tethering settings.
         // _CreateIntent3 and _CreateIntent4 have no counterpart in the sources, so only the four
         // known candidates are tried.
         Producer[] factories = new Producer[]{new TetherSettingsAction(0, intents, WifiTetherSwitch.WifiTetherIntents.class, "_CreateIntent1", "_CreateIntent1()Landroid/content/Intent;", 0), new WifiTetherIntentProvider(0, intents, WifiTetherSwitch.WifiTetherIntents.class, "_CreateIntent2", "_CreateIntent2()Landroid/content/Intent;", 0), new WifiTetherIntentFactory(0, intents, WifiTetherSwitch.WifiTetherIntents.class, "_CreateIntent5", "_CreateIntent5()Landroid/content/Intent;", 0), new WirelessSettingsAction(0, intents, WifiTetherSwitch.WifiTetherIntents.class, "_CreateIntent6", "_CreateIntent6()Landroid/content/Intent;", 0)};
         Iterator iterator = java.util.Arrays.asList(factories).iterator();

         // available as soon as one of the intents resolves to an activity
         do {
            if (!iterator.hasNext()) {
               iterator = null;
               break;
            }

            // Each intent must be non-null, because it is resolved right away without a check.
            Intent intent = (Intent)((Producer)iterator.next()).invoke();
            if (intent.resolveActivity(packageManager) != null) {
               break;
            }
         } while(true);

         if (iterator != null) {
            found = true;
            break search;
         }

         found = false;
      }

      boolean result;
      result = found;
      return result;
   }
}
