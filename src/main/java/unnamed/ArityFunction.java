/*
 * Function type that reports its arity, on top of ResultCarrier and FunctionBase.
 */
package unnamed;

public interface ArityFunction<R> extends ResultCarrier<R>, kotlin.jvm.internal.FunctionBase<R> {
    int getArity();
}
