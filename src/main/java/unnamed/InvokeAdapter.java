package unnamed;

// Ignores its argument and returns the wrapped function's result.
public final class InvokeAdapter implements ctr {
    public final RequestCodeGenerator function;
    public InvokeAdapter(RequestCodeGenerator function) { this.function = function; }

    @Override
    public Object 羻(Object ignored) {
        return function.invoke();
    }
}
