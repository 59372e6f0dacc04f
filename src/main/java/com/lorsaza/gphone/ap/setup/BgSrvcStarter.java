/*
 * Coroutine body that starts BgSrvc with the captured context. create builds a fresh instance
 * bound to the given continuation, and invoke builds one and runs it at once with Unit.
 * invokeSuspend rethrows a failed resume value before starting the service. It has no suspension
 * point, so it finishes in one call and returns Unit.
 */
package com.lorsaza.gphone.ap.setup;

import android.content.Context;

import com.lorsaza.gphone.ap.srvc.BgSrvc;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
   f = "AppSetupRequestPermissionsFrg.kt",
   l = {},
   m = "invokeSuspend",
   c = "com.lorsaza.gphone.ap.setup.AppSetupRequestPermissionsFrg$onActivityResultFragments$2$2"
)
public final class BgSrvcStarter extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Context context;

   public BgSrvcStarter(Context context, Continuation<? super BgSrvcStarter> $completion) {
      super(2, (Continuation)$completion);
      this.context = context;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {
      return (Continuation)(new BgSrvcStarter(context, $completion));
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((BgSrvcStarter)create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      ResultKt.throwOnFailure(value);
      BgSrvc.startService(context);
      return Unit.INSTANCE;
   }
}
