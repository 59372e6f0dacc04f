/*
 * A flow whose collection runs one stored two-argument suspend block, passing the collector and
 * continuation straight through on each collect.
 */
package unnamed;

public final class BlockFlow<T> extends BaseFlow<T> {
    public final ArityFunction2 block;

    public BlockFlow(TwoArgFunction<? super FlowEmitter<? super T>, ? super Continuation3<? super Unit>, ? extends Object> block) {
        // The cast keeps the block as the raw two-argument type that collectSafely invokes.
        this.block = (ArityFunction2) block;
    }

    // Runs the block with the collector as its receiver.
    @Override
    public final Object collectSafely(kotlinx.coroutines.flow.FlowCollector<? super T> collector, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return ((TwoArgFunction) this.block).invoke(collector, continuation);
    }
}
