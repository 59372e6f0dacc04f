package unnamed;

import com.lorsaza.gphone.base.coroutines.blCoroutineExceptionHandler;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;
import kotlinx.coroutines.CoroutineExceptionHandler;

// this class loads the list of available exception handlers:
// the coroutine handler and the fallback/pre-handler.

public final class ExceptionHandlerLoader {
    public ExceptionHandlerLoader() {
    }

    // a list of exception handlers, comprising the coroutine handler and the pre-handler as fallback.
    public static final List handlers;

    static {
        Iterator iterator;
        try {
            // Handlers are fixed in this order: coroutine handler first, then the pre-handler.
            iterator = Arrays.asList(new CoroutineExceptionHandler[]{new blCoroutineExceptionHandler(), new kotlinx.coroutines.android.AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable th) {
            // Construction failures are rethrown as a service configuration error, failing class
            // initialization.
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
        IteratorIterable iteratorIterable = new IteratorIterable(iterator);
        handlers = IterableUtils.toList(iteratorIterable);
    }
}
