/*
 * Handles a Boolean result for one Bluetooth device. True goes straight to the FlagPairSetter.
 * False starts a connection attempt when BluetoothDeviceUtils.canConnect allows it, and otherwise
 * sets false.
 */
package unnamed;

import kotlin.Unit;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class BondDeviceAction implements SingleArgFunction {
   public final FlagPairSetter enabledRef;
   public final BluetoothDevice device;
   public final Context context;

   public BondDeviceAction(FlagPairSetter enabledRef, BluetoothDevice device, CoreApp app) {
      this.enabledRef = enabledRef;
      this.device = device;
      this.context = app;
   }

   @Override
   public final Object apply(Object value) {
      Boolean result = (Boolean)value;
      boolean isSet = result;
      FlagPairSetter setter = this.enabledRef;
      if (isSet) {
         setter.set(result);
      } else {
         BluetoothDevice device = this.device;
         if (BluetoothDeviceUtils.canConnect(device)) {
            BluetoothProfileHelper helper = BluetoothProfileHelper.INSTANCE;
            BooleanCallbackAdapter callback = new BooleanCallbackAdapter(setter);
            // The launch returns at once and the setter is not touched here; any later update
            // comes through the callback wrapping it, which is passed to DeviceConnectTask.
            CoroutineLauncher.launch(AppScope.INSTANCE, TaskDispatchers.BACKGROUND, null, new DeviceConnectTask(this.context, callback, device, null), 2);
         } else {
            setter.set(Boolean.FALSE);
         }
      }

      return Unit.INSTANCE;
   }
}
