/*
 * Exposes EmitFunction.INSTANCE under a generic Function3 type through a raw cast, so callers can
 * use it without casting.
 */
package unnamed;

import kotlin.jvm.functions.Function3;

public final class EmitterHolder {
    public static final Function3<FlowEmitter<Object>, Object, Continuation3<? super Unit>, Object> emitter =
            (Function3) (EmitFunction.INSTANCE);
}
