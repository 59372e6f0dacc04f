/*
 * A Kotlin integer progression in which two ranges are equal when their first and last values
 * match, all empty ranges are equal and hash to -1, and the text form is "first..last".
 */
package unnamed;

public final class IntRange extends kotlin.ranges.IntProgression {

    /**
     * Représente l'intervalle d'entiers vide.
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public IntRange(int i, int i2, int i3) {
        super(i, i2, i3);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof IntRange)) {
            return false;
        }
        // Any two empty ranges are equal whatever their bounds, so 5..2 equals 1..0.
        if (isEmpty() && ((IntRange) o).isEmpty()) {
            return true;
        }
        IntRange intRange = (IntRange) o;
        // The step is not compared.
        return this.getFirst() == intRange.getFirst() && this.getLast() == intRange.getLast();
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // For example, 1..3 hashes to 1*31+3 = 34.
        return (this.getFirst() * 31) + this.getLast();
    }

    public final boolean isEmpty() {
        return this.getFirst() > this.getLast();
    }

    public final String toString() {
        return this.getFirst() + ".." + this.getLast();
    }
}
