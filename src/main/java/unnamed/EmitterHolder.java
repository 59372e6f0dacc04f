package unnamed;

public final class EmitterHolder {
    /**
     * Exposes the emit reference under the three-argument function type.
     */
    public static final TriArgFunction<FlowEmitter<Object>, Object, Continuation3<? super UnitValue>, Object> emitter =
            (TriArgFunction) (EmitFunction.INSTANCE);
}
