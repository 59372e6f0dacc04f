/*
 * Coroutine context element that receives a throwable together with the context it arose in. The
 * nested key's single shared instance identifies this element kind within a context.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public interface ExceptionHandler extends CoroutineContext.Element {
    final class ExceptionHandlerKey implements CoroutineContext.Key<ExceptionHandler> {
        public static final ExceptionHandler.ExceptionHandlerKey instance = new ExceptionHandler.ExceptionHandlerKey();
    }
    void handleException(CoroutineContext context, Throwable throwable) throws IllegalAccessException, InvocationTargetException;
}
