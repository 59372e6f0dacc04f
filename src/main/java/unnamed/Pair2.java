/*
 * Serializable immutable pair with null-safe value equality on both parts and a matching hash.
 */
package unnamed;

import java.io.Serializable;

public final class Pair2<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair2(A obj, B obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pair2)) {
            return false;
        }
        Pair2 other = (Pair2) obj;
        return ValueUtils.equalsNullSafe(this.first, other.first) && ValueUtils.equalsNullSafe(this.second, other.second);
    }

    @Override
    public final int hashCode() {
        A obj = this.first;
        // The hash is 31 times the first hash plus the second, with null counting as 0. Hashes 2
        // and 5 give 67.
        int iHashCode = (obj == null ? 0 : obj.hashCode()) * 31;
        B obj2 = this.second;
        return iHashCode + (obj2 != null ? obj2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Nulls print as "null", e.g. "(a, null)".
        return "(" + this.first + ", " + this.second + ")";
    }
}
