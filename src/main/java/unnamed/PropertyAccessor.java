/*
 * Function reference that is also a BoundCallback: computeReflected hands back the instance
 * itself, and onBind forwards to the BoundCallback obtained from getReflected(). The
 * two-argument-class constructor binds to ReflectionReceiver.NO_RECEIVER with flag 0.
 */
package unnamed;

public final class PropertyAccessor extends FunctionReference implements BoundCallback {
    @Override
    public final FunctionBase computeReflected() {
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

    public PropertyAccessor(Class cls, String str, String str2) {
        super(ReflectionReceiver.NO_RECEIVER, cls, str, str2, 0);
    }

    @Override
    public final Object invoke(Object obj) {
        onBind();
        throw null;
    }
}
