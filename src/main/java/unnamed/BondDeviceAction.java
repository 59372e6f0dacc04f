/*
 * Handles the flag delivered to this callback: true is passed straight to the setter, and false
 * falls back to a headset connection attempt when the device qualifies.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class BondDeviceAction implements Function1<Object, Object> {
   public final FlagPairSetter enabledRef;
   public final BluetoothDevice device;
   public final Context context;

   public BondDeviceAction(FlagPairSetter enabledRef, BluetoothDevice device, CoreApp app) {
      this.enabledRef = enabledRef;
      this.device = device;
      this.context = app;
   }

   @Override
   public final Object invoke(Object value) {
      // A null value makes the unboxing on the next line throw NullPointerException.
      Boolean result = (Boolean)value;
      boolean isSet = result;
      FlagPairSetter setter = this.enabledRef;
      if (isSet) {
         setter.invoke(result);
      } else {
         BluetoothDevice device = this.device;
         // Only devices passing hasUuidTwo get a connect attempt; every other device reports false
         // at once.
         if (BluetoothDeviceUtils.hasUuidTwo(device)) {
            // The headset connect task runs in the app scope and reports its outcome to the
            // setter.
            BtConnectionTasks.connectHeadset(this.context, setter, device);
         } else {
            setter.invoke(Boolean.FALSE);
         }
      }

      return Unit.INSTANCE;
   }
}
