/*
 * Raises errors for function tokens in an expression, each time as a LocalizedException.
 * checkParamCount builds an "error.function_parameter_count" message from the token name, an
 * expected count of 0 and the token's argCount, and throws it on both branches. evaluate passes
 * whatever is thrown through one catch that normalizes it. sneakyThrow lets checked throwables
 * escape without a throws clause.
 */
package unnamed;

import java.util.Stack;

public final class ExpressionEvaluator {
    public ExpressionEvaluator() {
    }

    public final void checkParamCount(ExprToken token, Stack<ExprToken> stack) {
        if (token.argCount >= 0 && token.argCount <= 0) {
            throw sneakyThrow(new LocalizedException(LocalizedException.format("error.function_parameter_count", token.name, String.valueOf(0), Integer.valueOf(token.argCount))));
        }
        String.valueOf(0);
        String countStr = String.valueOf(0);
        String result = LocalizedException.format("error.function_parameter_count", token.name, countStr, Integer.valueOf(token.argCount));
        throw sneakyThrow(new LocalizedException(result));
    }

    public final EvalResult evaluate(ExprToken exprToken, Stack<ExprToken> stack) {
        String errorMessage;
        try {
            checkParamCount(exprToken, stack);
            throw null;
        } catch (Exception exception) {
            // A LocalizedException is rethrown unchanged, keeping its message.
            if (exception instanceof LocalizedException) {
                throw sneakyThrow(exception);
            }
            Throwable throwable = exception.getCause();
            // When the cause is a LocalizedException it is rethrown in place of its wrapper;
            // otherwise the exception is wrapped in a new one, keeping it as the cause.
            if (!(throwable instanceof LocalizedException)) {
                errorMessage = exception.getMessage();
                if (errorMessage == null) {
                    Throwable cause = exception.getCause();
                    // Falls back to the cause's message and then to its toString (or the
                    // exception's own toString without a cause) when the exception has no message.
                    errorMessage = cause != null ? cause.getMessage() : null;
                    if (errorMessage == null) {
                        errorMessage = cause != null ? cause.toString() : exception.toString();
                    }
                }
                throw sneakyThrow(new LocalizedException(errorMessage, exception));
            } else {
                throw sneakyThrow(throwable);
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Through erasure the cast checks nothing at run time, so the original throwable
        // propagates as is; the RuntimeException return type lets callers write "throw
        // sneakyThrow(...)" so the compiler sees the path end.
        throw (T) throwable;
    }
}
