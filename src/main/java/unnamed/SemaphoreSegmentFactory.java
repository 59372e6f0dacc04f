package unnamed;

/**
 * Function reference to {@code createSegment}: builds a new semaphore segment
 * with the given id following the given one.
 */
public final class SemaphoreSegmentFactory extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function2 {
    public static final SemaphoreSegmentFactory CREATE_SEGMENT;

    static {
        // Arity 2 matches invoke's two arguments: a long id and the previous segment.
        CREATE_SEGMENT = new SemaphoreSegmentFactory(2, kotlinx.coroutines.sync.SemaphoreKt.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);
    }

    public SemaphoreSegmentFactory(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The first argument arrives boxed, so it is read through Number rather than cast to Long.
        final long id = ((Number)p1).longValue();
        final SemaphoreSegment prev = (SemaphoreSegment)p2;
        // reading the field makes sure SemaphoreKt is initialized
        int classInit = SemaphoreConstants.maxSpinCycles;
        // The trailing 0 is the initial count passed to the new segment.
        return new SemaphoreSegment(id, prev, 0);
    }
}
