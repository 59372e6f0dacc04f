package unnamed;

// Ignores its argument and returns the wrapped function's result.
public final class InvokeAdapter implements kotlin.jvm.functions.Function1 {
    public final RequestCodeGenerator function;
    public InvokeAdapter(RequestCodeGenerator function) { this.function = function; }

    @Override
    public Object invoke(Object ignored) {
        return function.invoke();
    }
}
