package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

public final class IoDispatcher extends CoroutineDispatcher {
    public static final IoDispatcher instance = new IoDispatcher();

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }

    @Override // unnamed.CoroutineDispatcher
    public final void dispatch(CoroutineContext context, Runnable block) {
        // The second flag is true here and false in dispatch, which marks this task as a yield.
        DispatchersProvider.dispatcher.scheduler.enqueue(block, true, false);
    }

    @Override // unnamed.CoroutineDispatcher
    public final CoroutineDispatcher limitedParallelism(int parallelism) {
        TileBuilder.checkParallelism(parallelism);
        // At or above the maximum limit a view gives no restriction, so the shared dispatcher
        // itself is returned.
        if (parallelism >= Parallelism.MAX_PARALLELISM) {
            return this;
        }
        return super.limitedParallelism(parallelism);
    }

    @Override // unnamed.CoroutineDispatcher
    public final void dispatchYield(CoroutineContext context, Runnable block) {
        // Same as dispatch, except the last flag marks the task as a yield.
        DispatchersProvider.dispatcher.scheduler.enqueue(block, true, true);
    }
}
