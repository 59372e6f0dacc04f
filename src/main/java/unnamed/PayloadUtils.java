/*
 * Returns the payload unchanged if its descriptor has value equality, otherwise wraps it in an
 * EqualityAdapter.
 */
package unnamed;

public final class PayloadUtils {
    public static final <T> Payload<T> wrapIfNeeded(Payload<T> payload) {
        return payload.getDescriptor().hasValueEquality() ? payload : new EqualityAdapter<>(payload);
    }
}
