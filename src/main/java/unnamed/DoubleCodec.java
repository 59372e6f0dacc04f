/*
 * Singleton serializer for Double values: serialize widens any Number to a double before writing
 * it to the sink, deserialize reads a raw double, and both share one primitive descriptor named
 * kotlin.Double.
 */
package unnamed;

public final class DoubleCodec implements Payload<Double> {
   public static final DoubleCodec INSTANCE = new DoubleCodec();
   public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Double", SingletonKey.DoubleKind.INSTANCE);

   @Override
   public final void serialize(AbstractValueSink sink, Object value) {
      sink.setDouble(((Number)value).doubleValue());
   }

   @Override
   public final ClassMetadata getDescriptor() {
      return descriptor;
   }

   @Override
   public final Object deserialize(ValueReader reader) {
      return reader.readDoubleRaw();
   }
}
