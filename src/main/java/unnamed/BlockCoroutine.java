/*
 * Coroutine subclass that runs a stored two-argument block to feed a downstream pipe; buffer size
 * and overflow options go to the Coroutine base.
 */
package unnamed;

import kotlin.Unit;

public class  BlockCoroutine<T> extends Coroutine<T> {
    public final ArityFunction2 arity;

    public BlockCoroutine(TwoArgFunction<? super Pipe<? super T>, ? super Continuation3<? super Unit>, ?> block, CoroutineContext parentContext, int size, Options onOverflow) {
        super(parentContext, size, onOverflow);
        this.arity = (ArityFunction2) block;
    }


    @Override
    public final String toString() {
        return "block[" + this.arity + "] -> " + super.toString();
    }


    @Override
    public Object resume(Pipe<? super T> downstream, Continuation3<? super Unit> continuation) {
        // The block's own return value is dropped unless it is the suspension marker, which must
        // pass through so the caller suspends.
        Object result = ((TwoArgFunction) this.arity).invoke(downstream, continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }


    @Override
    public Coroutine<T> copy(CoroutineContext context, int size, Options onOverflow) {
        // A copy keeps the same block and takes the new context and buffer settings.
        return new BlockCoroutine<>((TwoArgFunction) this.arity, context, size, onOverflow);
    }
}
