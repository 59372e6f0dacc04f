/*
 * Coroutine body that asks a BluetoothProfile for its connected devices and returns that list as
 * its result, or null if the query throws. invoke builds a fresh instance through create and runs
 * invokeSuspend with Unit, so each call starts from the captured profile alone.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.Unit;

import android.bluetooth.BluetoothProfile;

import java.util.List;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
   c = "com.lorsaza.gphone.base.bluetooth.blBluetoothProfile$_DisconnectAllConnectedDevices$deviceConnected$1",
   f = "blBluetoothProfile.kt",
   l = {},
   m = "invokeSuspend")
public final class BluetoothConnectedDevicesSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
   public final BluetoothProfile profile;

   public BluetoothConnectedDevicesSuspend(BluetoothProfile profile, Continuation<? super BluetoothConnectedDevicesSuspend> continuation) {
      super(2, (Continuation)continuation);
      this.profile = profile;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new BluetoothConnectedDevicesSuspend(this.profile, continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed resumption value is rethrown before any work, and no suspension point follows it.
      kotlin.ResultKt.throwOnFailure(result);

      List devices;
      try {
         devices = this.profile.getConnectedDevices();
      } catch (Exception e) {
         devices = null;
      }

      return devices;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((BluetoothConnectedDevicesSuspend)this.create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }
}
