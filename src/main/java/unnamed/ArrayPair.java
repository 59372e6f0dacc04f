/*
 * Holds a float array and an int array side by side as one value.
 */
package unnamed;

public final class ArrayPair {
    public final float[] values;
    public final int[] indices;

    public ArrayPair(float[] values, int[] indices) {
        this.values = values;
        this.indices = indices;
    }
}
