/*
 * Builds a Handler for a Looper that prefers asynchronous messages, trying the platform's async
 * creation paths by reflection before falling back to a plain Handler. The static initializer runs
 * this once for the main looper. Any failure there leaves the dispatcher null instead of failing
 * class loading.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class HandlerFactory {
    private static volatile Choreographer choreographer;

    static {
        // The main dispatcher is built once here; the result is not kept.
        Object dispatcher;
        try {
            dispatcher = new Job2(createMainHandler(Looper.getMainLooper()), false);
        } catch (Throwable e) {
            dispatcher = new Outcome.Failure(e);
        }
        MainDispatcher mainDispatcher = (MainDispatcher) (dispatcher instanceof Outcome.Failure ? null : dispatcher);
    }

    public static final Handler createMainHandler(Looper looper) {
        try {
            // API 28 and up offer Handler.createAsync; older levels use the three-argument
            // constructor with the async flag set true.
            if (Build.VERSION.SDK_INT >= 28) {
                Method createAsyncMethod = Handler.class.getDeclaredMethod("createAsync", Looper.class);
                Object result = createAsyncMethod.invoke(null, looper);
                return (Handler) result;
            } else {
                try {
                    Constructor asyncConstructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE);
                    Handler handler = (Handler) asyncConstructor.newInstance(looper, null, true);
                    return handler;
                } catch (NoSuchMethodException e) {
                    return new Handler(looper);
                }
            }
        } catch (Throwable thrown) {
            // The caught throwable is rethrown unchanged; writing throw lets the compiler treat
            // this branch as ending.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so no throws clause is needed. The
        // declared return value is never produced.
        throw (T) thrown;
    }
}
