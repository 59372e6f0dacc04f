/*
 * Wraps a long whose 64 bits are read as an unsigned value for ordering and printing. Equality and
 * hashing use the raw bits.
 */
package unnamed;

public final class UnsignedLong implements Comparable<UnsignedLong> {
    public final long value;

    public UnsignedLong(long value) {
        this.value = value;
    }

    @Override
    public int compareTo(UnsignedLong o) {
        // Flipping the sign bit maps the unsigned order onto the signed one. -1 (2^64-1) becomes
        // Long.MAX_VALUE and sorts above everything.
        return Long.compare(this.value ^ Long.MIN_VALUE, o.value ^ Long.MIN_VALUE);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof UnsignedLong) {
            return value == ((UnsignedLong) obj).value;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        long l = value;
        if (l >= 0L) {
            return Long.toString(l, 10);
        }
        // unsigned division by 10 for values above Long.MAX_VALUE
        long radix = 10;
        // Halving first keeps the division unsigned. For -1: (2^63-1)/10 = 922337203685477580,
        // doubled gives 1844674407370955160. The remainder is 15, so it becomes 5 and the quotient
        // 1844674407370955161, printing 18446744073709551615.
        long quotient = (l >>> 1) / radix << 1;
        long remainder = l - quotient * radix;
        if (remainder >= radix) {
            remainder -= radix;
            quotient += 1L;
        }
        return Long.toString(quotient, 10).concat(Long.toString(remainder, 10));
    }
}
