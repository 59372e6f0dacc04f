/*
 * A three-argument function object that forwards to FlowEmitter.emit. INSTANCE is built with the
 * owner class, the name and the JVM signature of that method, and invoke casts its arguments to
 * the receiver and the continuation.
 */
package unnamed;

import kotlin.jvm.functions.Function3;

@SuppressWarnings( "RedundantSuppression" )
public final class EmitFunction extends ReceiverlessRequest implements Function3 {
    /**
     * Shared singleton; the signature string is the JVM descriptor of emit(Object, Continuation).
     */
    public static final EmitFunction INSTANCE = new EmitFunction( 3, FlowEmitter.class, "emit",
            "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0 );

    public EmitFunction( int arity, Class owner, String name, String signature, int flags ) {
        //noinspection rawtypes
        super( arity, owner, name, signature, flags );
    }

    @Override
    public Object invoke( Object o, Object o2, Object o3 ) {
        //noinspection unchecked
        return ((FlowEmitter)o).emit( o2, (Continuation3)o3 );
    }
}
