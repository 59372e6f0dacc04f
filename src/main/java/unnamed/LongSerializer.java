/*
 * Serializes Long values under the primitive descriptor "kotlin.Long", writing through setLong and
 * reading with readLongRaw.
 */
package unnamed;

public final class LongSerializer implements Payload<Long> {
    public static final LongSerializer instance = new LongSerializer();
    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Long", SingletonKey.LongKind.INSTANCE);

    @Override
    public ClassMetadata getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(AbstractValueSink encoder, Object obj) {
        // Any Number is accepted and converted with longValue.
        encoder.setLong(((Number) obj).longValue());
    }

    @Override
    public Object deserialize(ValueReader decoder) {
        return Long.valueOf(decoder.readLongRaw());
    }
}
