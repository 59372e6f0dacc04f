/*
 * Byte wrapper that compares and prints as unsigned 0 to 255. For example, (byte)-1 compares above
 * 1 and prints "255".
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class UnsignedByte implements Comparable {
    public final byte value;

    public UnsignedByte(byte value) {
        this.value = value;
    }

    @Override
    public final int compareTo(Object o) {
        return Intrinsics.compare(value & 0xFF, ((UnsignedByte) o).value & 0xFF);
    }

    @Override
    public final boolean equals(Object o) {
        return (o instanceof UnsignedByte) && value == ((UnsignedByte) o).value;
    }

    @Override
    public final int hashCode() {
        // Uses the signed byte, which stays consistent with equals because both use the raw value.
        return value;
    }

    @Override
    public final String toString() {
        return String.valueOf((int) value & 0xFF);
    }
}
