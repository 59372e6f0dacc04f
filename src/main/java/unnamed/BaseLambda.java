/*
 * Base for serializable function objects that carry a fixed arity, set once at construction and
 * returned by getArity. toString uses Kotlin's lambda rendering.
 */
package unnamed;

import java.io.Serializable;

public abstract class BaseLambda<R> implements ArityFunction<R>, Serializable {
    public final int arity;

    public BaseLambda(int i) {
        this.arity = i;
    }

    @Override // unnamed.ArityFunction
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        return kotlin.jvm.internal.Reflection.renderLambdaToString(this);
    }
}
