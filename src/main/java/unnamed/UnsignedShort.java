/*
 * Wraps a short and reads it as unsigned in toString and compareTo.
 */
package unnamed;

public final class UnsignedShort implements Comparable {
    public final short value;

    public UnsignedShort(short value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value & '\uffff');
    }

    @Override
    public final int hashCode() {
        return this.value;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof UnsignedShort && this.value == ((UnsignedShort)obj).value;
    }

    @Override
    public final int compareTo(Object other) {
        short otherValue = ((UnsignedShort) other).value;
        // Masking with 0xFFFF maps the bits to 0..65535, so a stored -1 prints as 65535 and
        // compares greater than 1. hashCode and equals use the raw value, which stays consistent.
        return ValueUtils.compareInts(this.value & '\uffff', otherValue & '\uffff');
    }
}
