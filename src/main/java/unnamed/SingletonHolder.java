package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Makes one T on first use, from the creator in mInstance and the argument of that first call;
 * later calls return the same T.
 */
public abstract class SingletonHolder<T, A> {
    /** The creator; dropped once the instance exists. */
    public Function1<A, T> mInstance;
    private volatile T instance;

    public final T getInstance(A arg) {
        T result = instance;
        if (result != null) {
            return result;
        }
        synchronized (this) {
            if (instance == null) {
                instance = mInstance.invoke(arg);
                mInstance = null;
            }
            return instance;
        }
    }
}
