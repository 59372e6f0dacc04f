/*
 * Kotlin coroutine lambda that holds a CellTowerConnCond and a Ref captured when it is created;
 * its suspend body only rethrows a failed resume result and then completes with Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.lorsaza.gphone.ap.trigger.condition.CellTowerConnCond$_IsTrue$4", f = "CellTowerConnCond.kt", l = {}, m = "invokeSuspend")
public final class CellTowerIsTrueLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CellTowerConnCond $cellTowerCond;
    public final Ref $continuation;

    // Arity 2 matches Function2: a CoroutineScope receiver and a continuation.
    public CellTowerIsTrueLambda(CellTowerConnCond cellTowerConnCond, Ref ref, Continuation<? super CellTowerIsTrueLambda> continuation) {
        super(2, (Continuation) continuation);
        $cellTowerCond = cellTowerConnCond;
        $continuation = ref;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies both captured values into a fresh instance bound to the given continuation.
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
        create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        kotlin.ResultKt.throwOnFailure(unit);
        return unit;
    }
}
