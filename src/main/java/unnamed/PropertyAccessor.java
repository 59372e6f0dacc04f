/*
 * Acts as a Kotlin property reference that is also a BoundCallback; get and apply both route to
 * invoke, and onBind is forwarded to the callable returned by getReflected.
 */
package unnamed;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.PropertyReference1;
import kotlin.reflect.KCallable;

public final class PropertyAccessor extends PropertyReference1 implements BoundCallback {
    @Override
    public final KCallable computeReflected() {
        Reflection.factory.getClass();
        return this;
    }

    @Override
    public final void onBind() {
        ((BoundCallback) getReflected()).onBind();
    }

    public PropertyAccessor(Object obj, Class cls, String str, String str2, int i) {
        super(obj, cls, str, str2, i);
    }

    /**
     * Builds an unbound reference, passing NO_RECEIVER and flags 0.
     */
    public PropertyAccessor(Class cls, String str, String str2) {
        super(CallableReference.NO_RECEIVER, cls, str, str2, 0);
    }

    @Override
    public final Object invoke(Object obj) {
        onBind();
        throw null;
    }

    @Override
    public final Object get(Object obj) {
        return invoke(obj);
    }

    @Override
    public final Object apply(Object obj) {
        return invoke(obj);
    }
}
