package unnamed;

@CoroutineDebugMetadata(
   c = "com.lorsaza.gphone.base.app.blBaseApp$_PreloadSessionData$1",
   f = "blBaseApp.kt",
   l = {},
   m = "invokeSuspend"
)
public final class PreloadSessionCoroutine extends ArityFunction2 implements TwoArgFunction {
   public final BaseApp app;
   public final BaseApp owner;

   public PreloadSessionCoroutine(BaseApp app, BaseApp owner, Continuation3 continuation) {
      super(2, continuation);
      this.app = app;
      this.owner = owner;
   }

   // Rethrows a failed result first, then preloads the "jpref"/"_base_sess" session store for
   // owner. There is no suspension point.
   @Override
   public final Object invokeSuspend(Object result) {
      ResultUnwrapper.throwIfFailure(result);
      BaseApp target = this.owner;
      ContextCache.getOrCreate(target, "jpref", "_base_sess").preload();
      return Unit.UNIT;
   }

   @Override
   public final Continuation3 create(Continuation3 continuation, Object value) {
      // Each continuation gets a fresh instance that carries over both fields.
      return (Continuation3)(new PreloadSessionCoroutine(this.app, this.owner, continuation));
   }

   @Override
   public final Object invoke2(Object scope, Object continuation) {
      // Runs the coroutine body directly; scope is cast and passed on unused.
      return ((PreloadSessionCoroutine)this.create((Continuation3)continuation, (ValueSupplier2)scope)).invokeSuspend(Unit.UNIT);
   }
}
