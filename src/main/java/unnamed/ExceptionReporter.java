/*
 * Three-argument callback that casts its first argument to Throwable, passes it to the wrapped
 * ErrorResultHandler and returns Unit, ignoring the other two arguments.
 */
package unnamed;

public final class ExceptionReporter implements kotlin.jvm.functions.Function3 {
    public final ErrorResultHandler reporter;

    public ExceptionReporter(ErrorResultHandler function2) {
        this.reporter = function2;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        Throwable p11 = (Throwable) p1;
        this.reporter.invoke(p11);
        return kotlin.Unit.INSTANCE;
    }
}
