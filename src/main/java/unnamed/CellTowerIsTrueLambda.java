/*
 * Coroutine body object for a two-argument suspend lambda that captures a CellTowerConnCond and a
 * Ref. invokeSuspend only rethrows a failed incoming result and then completes with Unit. invoke
 * builds a fresh instance through create, bound to the given continuation, and returns Unit itself
 * without running that instance's body.
 */
package unnamed;

import kotlin.Unit;

@DebugMetadata(c = "com.lorsaza.gphone.ap.trigger.condition.CellTowerConnCond$_IsTrue$4", f = "CellTowerConnCond.kt", l = {}, m = "invokeSuspend")
public final class CellTowerIsTrueLambda extends SuspendLambda implements Function2 {
    public final CellTowerConnCond $cellTowerCond;
    public final Ref $continuation;

    public CellTowerIsTrueLambda(CellTowerConnCond cellTowerConnCond, Ref ref, Continuation<? super CellTowerIsTrueLambda> continuation) {
        // Arity 2 matches Function2: a CoroutineScope argument plus the continuation.
        super(2, (Continuation) continuation);
        $cellTowerCond = cellTowerConnCond;
        $continuation = ref;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new CellTowerIsTrueLambda($cellTowerCond, $continuation, continuation);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.ResultKt.throwOnFailure($result);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        create((Continuation) continuation, coroutineScope);
        Unit unit = Unit.INSTANCE;
        // Unit is never a failure value, so this check never throws.
        kotlin.ResultKt.throwOnFailure(unit);
        return unit;
    }
}
