/*
 * Holds two unrelated helpers: a guard that rejects parallelism levels below 1, and a routine that
 * fills four preset profiles. populateTiles holds the profile manager's list lock throughout. It
 * takes each profile from getLastProfile only after the previous one has been saved, and marks a
 * profile dirty after each change before saving it.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

public final class TileBuilder {
    public static final void checkParallelism(int j) {
        // For example, 0 or -3 throws IllegalArgumentException with a message that includes the
        // value; 1 and above pass.
        if (j < 1) {
            throw new IllegalArgumentException(Strings2.concat(j, "Expected positive parallelism level, but got ").toString());
        }
    }

    public static void populateTiles(CoreApp coreApp, ProfileManager profileManager) {
        Profile lastProfile;
        Profile lastProfile2;
        Profile lastProfile3;
        Profile lastProfile4;
        synchronized (profileManager.listLock) {
            // Read once. Bluetooth is added to the first profile only when the app targets below
            // 28 and the device has bluetooth.
            boolean isAppTargetAtLeast28 = DeviceChecks.isAppTargetAtLeast28(coreApp);
            lastProfile = profileManager.getLastProfile();
            lastProfile.setName(coreApp.getString(R.string.n_ringing_silent));
            // First profile: ringer mode 2, plus a Wi-Fi on action when Wi-Fi is controllable.
            // Each action gets its owning profile set before it is added to the list.
            RingerModeSetting ringerModeSetting = new RingerModeSetting(2);
            ringerModeSetting.profile = lastProfile;
            lastProfile.actions.add(ringerModeSetting);
            lastProfile.dirty = true;
            if (WifiToggleAction.isWifiControllable()) {
                WifiToggleAction wifiToggleAction = new WifiToggleAction(true);
                wifiToggleAction.profile = lastProfile;
                lastProfile.actions.add(wifiToggleAction);
                lastProfile.dirty = true;
            }
            if (!isAppTargetAtLeast28 && BluetoothSwitch.hasBluetoothFeature()) {
                BluetoothSwitch bluetoothSwitch = new BluetoothSwitch(true);
                bluetoothSwitch.profile = lastProfile;
                lastProfile.actions.add(bluetoothSwitch);
                lastProfile.dirty = true;
            }
            lastProfile.save();
            lastProfile2 = profileManager.getLastProfile();
            lastProfile2.setName(coreApp.getString(R.string.n_ringing_normal));
            // Second and third profiles use ringer modes 1 and 0 and take icons from IconCodec;
            // the first keeps whatever icon it already had.
            lastProfile2.iconRes = IconCodec.toIconRes("pop");
            lastProfile2.dirty = true;
            RingerModeSetting ringerModeSetting2 = new RingerModeSetting(1);
            ringerModeSetting2.profile = lastProfile2;
            lastProfile2.actions.add(ringerModeSetting2);
            lastProfile2.dirty = true;
            lastProfile2.save();
            lastProfile3 = profileManager.getLastProfile();
            lastProfile3.setName(coreApp.getString(R.string.n_ringing_vibrate));
            lastProfile3.iconRes = IconCodec.toIconRes("br3");
            lastProfile3.dirty = true;
            RingerModeSetting ringerModeSetting3 = new RingerModeSetting(0);
            ringerModeSetting3.profile = lastProfile3;
            lastProfile3.actions.add(ringerModeSetting3);
            lastProfile3.dirty = true;
            lastProfile3.save();
            lastProfile4 = profileManager.getLastProfile();
            lastProfile4.setName(coreApp.getString(R.string.n_others));
            // The fourth profile gets no actions; it is only renamed and made visible.
            lastProfile4.hidden = false;
            lastProfile4.dirty = true;
            lastProfile4.save();
        }
    }
}
