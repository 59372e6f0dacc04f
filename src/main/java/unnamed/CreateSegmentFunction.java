/*
 * Wraps the channel segment constructor as a two-argument function object. invoke2 takes a segment
 * id and a previous segment and returns a new segment for that segment's channel. The shared
 * INSTANCE passes its owner class, name and JVM signature to the superclass.
 */
package unnamed;

public final class CreateSegmentFunction extends ReceiverlessRequest implements TwoArgFunction {

    public static final CreateSegmentFunction INSTANCE
            = new CreateSegmentFunction(2 , kotlinx.coroutines.channels.BufferedChannelKt.class, "createSegment", "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);

    public CreateSegmentFunction(int i , Class cls , String str, String str2, int i2)
    {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke2(Object obj, Object obj2) {
        kotlinx.coroutines.channels.ChannelSegment<Object> prev = (kotlinx.coroutines.channels.ChannelSegment<Object>) obj2;
        // The id may be any boxed Number; the channel comes from prev, so a null prev throws
        // NullPointerException.
        return new kotlinx.coroutines.channels.ChannelSegment<Object>(((Number)obj).longValue() , prev, prev.getChannel() , 0);
    }
}
