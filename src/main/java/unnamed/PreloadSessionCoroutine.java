/*
 * Coroutine body that fetches or creates the "jpref" / "_base_sess" cache entry for the owning
 * app, waits on awaitLoaded, and then completes with Unit. create makes a fresh instance for each
 * start, and invoke runs the body at once.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
   c = "com.lorsaza.gphone.base.app.blBaseApp$_PreloadSessionData$1",
   f = "blBaseApp.kt",
   l = {},
   m = "invokeSuspend"
)
public final class PreloadSessionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final BaseApp app;
   public final BaseApp owner;

   public PreloadSessionCoroutine(BaseApp app, BaseApp owner, Continuation continuation) {
      super(2, continuation);
      this.app = app;
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed resume value is rethrown before any loading starts.
      ResultKt.throwOnFailure(result);
      BaseApp target = this.owner;
      // The lookup uses owner, not app, as its context.
      ContextCache.getOrCreate(target, "jpref", "_base_sess").awaitLoaded();
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      // Both app references are copied into the new instance along with the given continuation.
      return new PreloadSessionCoroutine(this.app, this.owner, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // Runs the coroutine body directly; scope is passed on unused.
      return ((PreloadSessionCoroutine)this.create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }
}
