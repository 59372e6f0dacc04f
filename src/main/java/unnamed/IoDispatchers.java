package unnamed;

/**
 * Shared coroutine scope whose context is the app dispatcher plus one Job, so cancelling that job
 * cancels everything launched here.
 */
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
        job = JobFactory.createJob();
        context = AppDispatchers.dispatcher.plus(job);
        FeatureCheck featureCheck = new FeatureCheck(1);
        // Both dispatchers are lazy and built only on first use.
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
