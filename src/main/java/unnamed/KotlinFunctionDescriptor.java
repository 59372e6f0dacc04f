package unnamed;

// a callable function together with its declaration modifiers.

public interface KotlinFunctionDescriptor<R> extends FunctionBase<R>, ResultCarrier<R> {
    /**
     * Modifier flags of the described function as declared.
     */
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
