/*
 * Kotlin function reference to BlockWorkerThread's String constructor. Invoking it with a name
 * creates that thread and starts it before returning it.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ThreadCtorFunction extends FunctionReferenceImpl implements Function1 {
    /**
     * A shared instance: arity 1, owner BlockWorkerThread, and "<init>" with a JVM signature that
     * takes one String and returns void, the form used for constructor references.
     */
    public static final ThreadCtorFunction INSTANCE =
            new ThreadCtorFunction(1, BlockWorkerThread.class, "<init>", "<init>(Ljava/lang/String;)V", 0);

    public ThreadCtorFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    /**
     * Builds a BlockWorkerThread named by the argument, starts it and returns it already running.
     */
    @Override
    public final Object invoke(Object o) {
        final String str = (String) o;
        final Thread tH = new BlockWorkerThread(str);
        tH.start();
        return tH;
    }
}
