/*
 * Saves the state of a suspend function across suspensions: label records where to resume and
 * result holds the value it resumes with, while status and profile are kept as fields.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
   c = "com.lorsaza.gphone.base.bluetooth.blBluetoothProfile",
   f = "blBluetoothProfile.kt",
   l = {668, 671, 672, 707},
   m = "_GetProfile"
)
public final class GetProfileContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public int status;
   public Function2 profile;

   // re-enters _GetProfile with this frame to continue after a suspension
   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit of label tells the called function it is being resumed with this
      // existing frame rather than starting a new call.
      this.label |= Integer.MIN_VALUE;
      return BluetoothProfileHelper.INSTANCE.observeProfileState(null, 0, null, this);
   }

   public GetProfileContinuation(Continuation completion) {
      super(completion);
   }
}
