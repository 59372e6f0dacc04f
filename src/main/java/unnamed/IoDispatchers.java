/*
 * A single coroutine scope whose context is the IO dispatcher plus one job, so every coroutine
 * launched in it shares that job. Two further dispatchers are built lazily, on first access to
 * their LazyValue.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobImpl;

public final class IoDispatchers
    implements CoroutineScope
{

    public static final IoDispatchers INSTANCE;
    public static final LazyValue limitedDispatcher;
    public static final LazyValue defaultDispatcher;
    public static final CoroutineContext context;
    public static final Job job;

    static
    {
        INSTANCE = new IoDispatchers();
        // Has no parent job, so it is cancelled only directly, never by an outer scope.
        job = new JobImpl(null);
        context = Dispatchers.getIO().plus(job);
        FeatureCheck featureCheck = new FeatureCheck(1);
        limitedDispatcher = new LazyValue<>(featureCheck);
        PlusInvoker plusInvoker = new PlusInvoker();
        defaultDispatcher = new LazyValue<>(plusInvoker);
    }

    @Override
    public final CoroutineContext getCoroutineContext()
    {
        return context;
    }
}
