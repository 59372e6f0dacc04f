package com.lorsaza.gphone.ap.setup;

import android.content.Context;

import com.lorsaza.gphone.ap.srvc.BgSrvc;

import unnamed.ArityFunction2;
import unnamed.Continuation3;
import unnamed.CoroutineMetadata;
import unnamed.ResultUnwrapper;
import unnamed.TwoArgFunction;
import unnamed.UnitObject;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that starts the background service once, ignoring its input; the metadata ties it
 * to the activity-result handler in AppSetupRequestPermissionsFrg.
 */
@CoroutineMetadata(
   f = "AppSetupRequestPermissionsFrg.kt",
   l = {},
   m = "invokeSuspend",
   c = "com.lorsaza.gphone.ap.setup.AppSetupRequestPermissionsFrg$onActivityResultFragments$2$2"
)
public final class BgSrvcStarter extends ArityFunction2 implements TwoArgFunction {
   public final Context context;

   public BgSrvcStarter(Context context, Continuation3<? super BgSrvcStarter> $completion) {
      super(2, (Continuation3)$completion);
      this.context = context;
   }

   @Override
   public final Continuation3 create(Continuation3 $completion, Object value) {
      // A fresh instance per continuation keeps each run's state separate; only the context is
      // carried over.
      return (Continuation3)(new BgSrvcStarter(context, $completion));
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      CoroutineScope scope = (CoroutineScope) p1;
      return ((BgSrvcStarter)create((Continuation3) p2, scope)).invokeSuspend(UnitObject.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      // Rethrows a failure carried in the resumed value before the service is started, so a failed
      // resume never starts it.
      ResultUnwrapper.unwrap(value);
      BgSrvc.startService(context);
      return UnitObject.INSTANCE;
   }
}
