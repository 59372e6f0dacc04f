package unnamed;

/**
 * A bound function reference that returns the simple class name of its receiver.
 */
public class ReceiverPropertyReference extends FunctionReference implements Producer {
    @Override
    public final KCallable computeReflected() {
        Reflection.FACTORY.getClass();
        return this;
    }

    @Override
    public final Object invoke() {
        // Assumes this instance is a BoundReference, since the receiver is read through that cast.
        return ((BoundReference) this).receiver.getClass().getSimpleName();
    }

    public ReceiverPropertyReference(Object object, Class cls, String str, String str2, int i) {
        super(object, cls, str, str2, i);
    }
}
