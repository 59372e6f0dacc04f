/*
 * Wraps a Payload so that null values can be written and read. Non-null values go through the
 * delegate, and null is encoded as an explicit null marker. The descriptor is the delegate's
 * descriptor wrapped once in a NullableDescriptor. Equality and hashing depend only on the
 * delegate.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class EqualityAdapter<T> implements Payload<T> {
    public final Payload<T> delegate;

    public final NullableDescriptor descriptor;

    public EqualityAdapter(Payload<T> delegate) {
        this.delegate = delegate;
        this.descriptor = new NullableDescriptor(delegate.getDescriptor());
    }

    @Override
    public void write(@NonNull AbstractValueSink encoder, T value) {
        if (value != null) {
            // Non-null values are handed to the sink with the delegate, which does the actual
            // encoding.
            encoder.setValue(delegate, value);
        } else {
            encoder.setNull();
        }
    }

    @NonNull
    @Override
    public ClassMetadata getDescriptor() {
        return descriptor;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        EqualityAdapter<?> that = (EqualityAdapter<?>)obj;
        // Two adapters are equal when their delegates are equal; the descriptor is derived from
        // the delegate, so it is not compared.
        if (!ValueUtils.equalsNullSafe(delegate, that.delegate)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public T read(ValueReader decoder) {
        // A missing value decodes to null without consulting the delegate, mirroring the setNull
        // branch of write.
        return decoder.hasValue() ? decoder.readValue(delegate) : null;
    }
}
