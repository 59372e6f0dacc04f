package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.Unit;

import android.bluetooth.BluetoothProfile;

import java.util.List;

@DebugMetadata(
   c = "com.lorsaza.gphone.base.bluetooth.blBluetoothProfile$_DisconnectAllConnectedDevices$deviceConnected$1",
   f = "blBluetoothProfile.kt",
   l = {},
   m = "invokeSuspend")
public final class BluetoothConnectedDevicesSuspend extends ArityFunction2 implements TwoArgFunction {
   public final BluetoothProfile profile;

   public BluetoothConnectedDevicesSuspend(BluetoothProfile profile, Continuation3<? super BluetoothConnectedDevicesSuspend> continuation) {
      super(2, (Continuation3)continuation);
      this.profile = profile;
   }

   @Override
   public final Continuation3 create(Continuation3 continuation, Object value) {
      return new BluetoothConnectedDevicesSuspend(this.profile, continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.ResultKt.throwOnFailure(result);

      List devices;
      try {
         // Any exception from the profile, for example a missing permission, gives null rather
         // than failing the coroutine.
         devices = this.profile.getConnectedDevices();
      } catch (Exception e) {
         devices = null;
      }

      return devices;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // Each call makes a fresh instance bound to the given continuation, then runs it.
      return ((BluetoothConnectedDevicesSuspend)this.create((Continuation3)continuation, scope)).invokeSuspend(Unit.INSTANCE);
   }
}
