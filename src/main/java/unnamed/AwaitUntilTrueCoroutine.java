/*
 * Suspend lambda that, when run, reads the given Boolean producer once and returns its value as
 * the lambda result. invoke2 builds a fresh copy bound to the passed continuation through create,
 * then runs that copy's body with Unit as the resumed result.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

@CoroutineDebugMetadata(
   f = "blCoroutinesHelper.kt",
   l = {},
   m = "invokeSuspend",
   c = "com.lorsaza.gphone.base.coroutines.BlCoroutinesHelperKt$AwaitUntilTrue$3"
)
public final class AwaitUntilTrueCoroutine extends ArityFunction2 implements TwoArgFunction{

    public final Producer<Boolean> condition;

    public AwaitUntilTrueCoroutine(Producer<Boolean> condition,Continuation3<? super AwaitUntilTrueCoroutine> continuation){
        super(2, (Continuation3) continuation);
        this.condition = condition;
    }

    @Override
    public final Continuation3 create(Continuation3 completion,Object value){
        return new AwaitUntilTrueCoroutine(condition, completion);
    }

    @Override
    public final Object invokeSuspend(Object $result){
        // A failed earlier result is rethrown here, before the condition is read.
        ResultUnwrapper.throwOnFailure($result);
        return condition.invoke();
    }

    @Override
    public final Object invoke2(Object p1,Object p2){
        CoroutineScope scope = (CoroutineScope)p1;
        return ((AwaitUntilTrueCoroutine)this.create((Continuation3)p2, scope)).invokeSuspend(Unit.INSTANCE);
    }
}
