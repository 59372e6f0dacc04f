/*
 * Suspend lambda that reports whether the device is registered on a cell network, based on the
 * operator numeric code not being "0".
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
   f = "CellTowerConnCond.kt",
   l = {},
   m = "invokeSuspend",
   c = "com.lorsaza.gphone.ap.trigger.condition.CellTowerConnCond$_IsTrue$bCellRegistered$1"
)
public final class CellRegisteredCheck extends SuspendLambda implements Function2<Object, Object, Object> {
   // Arity 2 matches Function2's (scope, continuation) call shape.
   public CellRegisteredCheck(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // areEqual handles null, so a null operator code compares unequal to "0" and yields true,
      // just as any real code such as "310260" does.
      return Intrinsics.areEqual(TelephonyUtil2.getOperatorNumeric(), "0") ^ true;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Takes no captured state, so the value argument is ignored.
      return new CellRegisteredCheck(2, completion);
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      CoroutineScope scope = (CoroutineScope) receiver;
      // Builds a fresh instance and runs it immediately with Unit as the resume result.
      return ((CellRegisteredCheck)this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }
}
