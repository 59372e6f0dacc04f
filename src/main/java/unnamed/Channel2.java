/*
 * Continuation that also accepts sent elements, registers a close handler and subscribes event
 * callbacks.
 */
package unnamed;

import kotlin.jvm.functions.Function3;

public interface Channel2<T> extends Continuation3<T> {
    
    void send(Object element);
    
    <R extends T> void onClose(
            R r1, Function3<? super Throwable, ? super R, ? super CoroutineContext, Unit> triArgFunction);
    
    Tag2 subscribe(
            Object event,
            Function3 callback);
}
