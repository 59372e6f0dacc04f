/*
 * Gives each thread one lazily created ThreadScope bound to itself: it is made on the first get
 * and reused for later calls on that thread.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class ThreadLocalHolder2 {
    @NonNull public static ThreadScope get() {
        ThreadScope scope = threadLocal.get();
        if (scope == null) {
            scope = new CurrentThreadScope(Thread.currentThread());
            threadLocal.set(scope);
        }
        return scope;
    }

    public static final ThreadLocal<ThreadScope> threadLocal = new ThreadLocal<>();
}
