/*
 * Wraps a receiver object as a serializable two-argument function value. Instances compare and
 * hash by receiver, vararg flag and arity, and print through Kotlin's lambda renderer.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReference;

public final class BoundFunction implements ArityFunction, Serializable {
    public final Object receiver;
    public final boolean isVararg;
    public final int arity;

    /**
     * Two instances are equal when vararg flag, arity and receiver all match, with receivers
     * compared null-safely. The constructor fixes the flag and arity, so equality in practice
     * follows the receiver.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BoundFunction)) return false;

        var f1 = this;
        var f2 = (BoundFunction) obj;
        if (f1.isVararg != f2.isVararg)
            return false;
        if (f1.arity != f2.arity)
            return false;
        if (!ValueUtils.equalsNullSafe(f1.receiver, f2.receiver))
            return false;
        if (!AtomicReference.class.equals(AtomicReference.class))
            return false;
        return true;
    }

    @Override
    public int getArity() {
        return 2;
    }

    /**
     * Folds a class hash, the receiver hash (0 for null), fixed constants, the vararg flag and the
     * arity with multiplier 31, so equal instances get equal hashes.
     */
    @Override
    public int hashCode() {
        return (((((AtomicReference.class.hashCode() +
            ((receiver != null ? receiver.hashCode() : 0) * 31)) * 31
            + 113762) * 31
            + (-869290769)) * 31
            + (isVararg ? 1231 : 1237)) * 31
            + 2) * 31
            + this.arity;
    }

    @Override
    public String toString() {
        return kotlin.jvm.internal.Reflection.renderLambdaToString(this);
    }

    public BoundFunction(Object obj) {
        this.receiver = obj;
        this.isVararg = false;
        this.arity = 2;
    }
}
