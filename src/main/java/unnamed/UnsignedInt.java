/*
 * Wraps an int to be read as an unsigned 32-bit value. Equality and hashing use the raw bits,
 * while toString and compareTo treat them as 0 to 4294967295.
 */
package unnamed;

public final class UnsignedInt implements Comparable {
    public final int value;

    public UnsignedInt(int i10) {
        this.value = i10;
    }

    public final boolean equals(Object obj) {
        boolean zEquals;
        if (obj instanceof UnsignedInt) {
            int i10 = ((UnsignedInt) obj).value;
            zEquals = this.value == i10;
        } else {
            zEquals = false;
        }
        return zEquals;
    }

    public final int hashCode() {
        return this.value;
    }

    public final String toString() {
        // Masking into a long shows -1 as 4294967295.
        return String.valueOf(this.value & 4294967295L);
    }

    @Override
    public final int compareTo(Object obj) {
        int i10 = ((UnsignedInt) obj).value;
        // Flipping the sign bit maps unsigned order onto signed order: -1 becomes 2147483647 and 1
        // becomes -2147483647, so -1 sorts above 1.
        return ValueUtils.compareInts(this.value ^ Integer.MIN_VALUE, i10 ^ Integer.MIN_VALUE);
    }
}
