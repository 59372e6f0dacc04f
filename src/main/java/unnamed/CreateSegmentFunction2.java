/*
 * Function object that builds a SemaphoreSegment from a long id and a previous segment, passing 0
 * as the third constructor argument.
 */
package unnamed;

public final class CreateSegmentFunction2 extends ReceiverlessRequest implements TwoArgFunction {
    /**
     * Single instance; the arity 2 and the name and signature strings go to ReceiverlessRequest.
     */
    public static final CreateSegmentFunction2 INSTANCE = new CreateSegmentFunction2(2, SemaphoreConstants.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Number.
        long longValue = ((Number) obj).longValue();
        SemaphoreSegment segment = (SemaphoreSegment) obj2;
        int i = SemaphoreConstants.maxSpinCycles;
        return new SemaphoreSegment(longValue, segment, 0);
    }

    public CreateSegmentFunction2(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }
}
