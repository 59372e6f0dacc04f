package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.scheduling.DefaultScheduler;
import kotlinx.coroutines.scheduling.TasksKt;

public final class IoDispatcher extends CoroutineDispatcher {
    public static final IoDispatcher instance = new IoDispatcher();

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        // The second flag is true here and false in dispatch, which marks this task as a yield.
        DefaultScheduler.INSTANCE.dispatchWithContext$kotlinx_coroutines_core(block, true, false);
    }

    @Override
    public final CoroutineDispatcher limitedParallelism(int parallelism, String name) {
        TileBuilder.checkParallelism(parallelism);
        // At or above the maximum limit a view gives no restriction, so the shared dispatcher
        // itself is returned.
        if (parallelism >= TasksKt.MAX_POOL_SIZE) {
            return this;
        }
        return super.limitedParallelism(parallelism, name);
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable block) {
        // Same as dispatch, except the last flag marks the task as a yield.
        DefaultScheduler.INSTANCE.dispatchWithContext$kotlinx_coroutines_core(block, true, true);
    }
}
