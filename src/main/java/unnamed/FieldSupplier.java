/*
 * Returns the wrapped SerializableBoolean's current value each time the Producer is invoked.
 */
package unnamed;

public final class FieldSupplier implements Producer {
   public final SerializableBoolean source;

   public FieldSupplier(SerializableBoolean source) {
      this.source = source;
   }

   @Override
   public final Object invoke() {
      return this.source.value;
   }
}
