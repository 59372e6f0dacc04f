package unnamed;

import kotlin.reflect.KCallable;

// a callable function together with its declaration modifiers.

public interface KotlinFunctionDescriptor<R> extends KCallable<R>, ResultCarrier<R> {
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
