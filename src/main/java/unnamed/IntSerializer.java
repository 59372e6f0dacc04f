/*
 * Serializes Kotlin Int values as a primitive. read takes a raw int from the reader, and write
 * hands any Number to the sink via intValue, so wider numbers are narrowed.
 */
package unnamed;

public final class IntSerializer implements Payload<Integer> {
    public static final IntSerializer INSTANCE = new IntSerializer();
    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Int", SingletonKey.IntKey.INSTANCE);

    @Override
    public final ClassMetadata getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object read(ValueReader valueReader) {
        return valueReader.readIntRaw();
    }

    @Override
    public final void write(AbstractValueSink abstractValueSink, Object obj) {
        abstractValueSink.setInt(((Number) obj).intValue());
    }
}
