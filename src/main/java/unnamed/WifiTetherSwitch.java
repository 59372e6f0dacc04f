/*
 * Opens a Wi-Fi hotspot settings screen instead of switching tethering directly. It is offered
 * only when three checks all pass: the lazily computed tether availability, the Wi-Fi feature and
 * network support. checkState tries four candidate intents in a fixed order and launches the first
 * one that starts without throwing.
 */
package unnamed;

import kotlin.collections.ArraysKt;

import com.lorsaza.gphone.ap.R;

import android.content.Intent;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONObject;

public final class WifiTetherSwitch extends LabelledCondition {
    public static final WifiTetherIntents intents = new WifiTetherIntents();
    /**
     * Read through getValue in isAvailable; WifiTetherAvailability supplies the value.
     */
    public static final LazyValue available = new LazyValue(new WifiTetherAvailability());

    public static final class WifiTetherIntents {
    }

    @Override
    public final BaseAction fromJson(JSONObject jSONObject) {
        // The JSON is ignored because the action carries no settings.
        return new WifiTetherSwitch();
    }

    @Override
    public final String getKey() {
        return "wtsu";
    }

    @Override
    public final String getName() {
        return "WifiTetherSwitch(UI)";
    }

    @Override
    public final String getTitle() {
        return getLabel(R.string.n_wifi_hotspot_title);
    }

    @Override
    public final boolean isAvailable() {
        WifiTetherIntents intents2 = intents;
        intents2.getClass();
        // The checks run in order and stop at the first that fails.
        if (!((Boolean) available.getValue()).booleanValue() || !WifiToggleAction.hasWifiFeature() || !TelephonyUtil.hasNetworkSupport()) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean checkState(CoreApp coreApp) {
        WifiTetherIntents intents2 = intents;
        intents2.getClass();
        // _CreateIntent3 and _CreateIntent4 have no counterpart in the sources, so only the four
        // known candidates are tried, in their original order.
        Producer[] kotlinFunctionDescriptorArr = {new TetherSettingsAction(0, intents2, WifiTetherIntents.class, "_CreateIntent1", "_CreateIntent1()Landroid/content/Intent;", 0), new WifiTetherIntentProvider(0, intents2, WifiTetherIntents.class, "_CreateIntent2", "_CreateIntent2()Landroid/content/Intent;", 0), new WifiTetherIntentFactory(0, intents2, WifiTetherIntents.class, "_CreateIntent5", "_CreateIntent5()Landroid/content/Intent;", 0), new WirelessSettingsAction2(0, intents2, WifiTetherIntents.class, "_CreateIntent6", "_CreateIntent6()Landroid/content/Intent;", 0)};
        boolean z2 = false;
        // Try each settings screen in turn and stop at the first one that opens
        for (Producer kotlinFunctionDescriptor : ArraysKt.asList(kotlinFunctionDescriptorArr)) {
            try {
                coreApp.startActivity((Intent) ((Producer) kotlinFunctionDescriptor).invoke());
                z2 = true;
            } catch (Throwable unused) {
                continue;
            }
            break;
        }
        return z2;
    }
}
