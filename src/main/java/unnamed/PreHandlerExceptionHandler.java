/*
 * Provides a coroutine exception handler, registered under the CoroutineExceptionHandler key, that
 * passes exceptions on to the platform's uncaught-exception pre-handler on API 26 and 27 and does
 * nothing on other versions.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class PreHandlerExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * Holds this object itself while the lookup has not been done, null if the lookup failed, and
     * the Method otherwise; volatile so that the result is seen on every thread.
     */
    private volatile Object _preHandler = this;

    public PreHandlerExceptionHandler() {
        super(CoroutineExceptionHandler.Key.$$INSTANCE);
    }

    // On API 26-27 the platform pre-handler is looked up once via reflection and forwarded to.
    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable th) {
        if (!(Build.VERSION.SDK_INT < 26) && Build.VERSION.SDK_INT < 28) {
            Object obj = this._preHandler;
            Method method;
            if (obj != this) {
                method = (Method) obj;
            } else {
                try {
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                    // The method is invoked with a null receiver, so only a public static method
                    // is accepted.
                    if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                        method = null;
                    }
                } catch (Throwable unused) {
                    method = null;
                }
                this._preHandler = method;
            }
            Object invoke;
            try {
                // A failed lookup or a failing call means no pre-handler, and the exception is
                // dropped.
                invoke = method != null ? method.invoke(null, new Object[0]) : null;
            } catch (IllegalAccessException | InvocationTargetException e) {
                invoke = null;
            }
            // The pre-handler gets the exception together with the current thread; a result of any
            // other type is ignored.
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = invoke instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) invoke : null;
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), th);
            }
        }
    }
}
