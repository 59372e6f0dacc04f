/*
 * Base for continuation-backed functions of fixed arity; toString shows the lambda form from
 * Kotlin reflection when there is no completion continuation, otherwise the inherited text.
 */
package unnamed;

public abstract class ArityFunction2 extends ContinuationImpl implements ArityFunction<Object> {
    public final int arity;

    public ArityFunction2(int i, Continuation3<Object> continuation) {
        super(continuation);
        this.arity = i;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        if (completion == null) {
            return kotlin.jvm.internal.Reflection.renderLambdaToString(this);
        }
        return super.toString();
    }
}
