/*
 * Immutable holder of either a value or an error. Two holders are equal when this one's non-null
 * value equals the other's value, or when both errors have the same toString text.
 */
package unnamed;

import java.util.Arrays;

public final class ValueOrError<V> {
    public final V value;
    public final Throwable error;

    public ValueOrError(V value) {
        this.value = value;
        this.error = null;
    }

    public ValueOrError(Throwable error)
    {
        this.value = null;
        this.error = error;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (! (obj instanceof ValueOrError)) return false;
        ValueOrError that = (ValueOrError)obj;
        // Errors are compared by their toString text instead of by identity, so two separately
        // created equal-message exceptions match.
        if (this.value != null && this.value.equals(that.value)) return true;
        if (this.error != null && that.error != null)
            return this.error.toString().equals(that.error.toString());
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is computed from both fields together.
        return Arrays.hashCode(new Object[] {value, error});
    }
}
