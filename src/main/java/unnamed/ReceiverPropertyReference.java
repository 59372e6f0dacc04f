/*
 * A Kotlin zero-argument property reference bound to a receiver. Reading it yields the receiver's
 * simple class name, and reflection resolves it through Reflection.property0.
 */
package unnamed;

import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KCallable;

public class ReceiverPropertyReference extends PropertyReference0 implements Producer {
    @Override
    public final KCallable computeReflected() {
        return Reflection.property0(this);
    }

    /**
     * Returns the simple class name of the bound receiver (invoke() answers this).
     */
    @Override
    public final Object get() {
        return this.receiver.getClass().getSimpleName();
    }

    public ReceiverPropertyReference(Object object, Class cls, String str, String str2, int i) {
        super(object, cls, str, str2, i);
    }
}
