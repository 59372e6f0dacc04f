/*
 * Immutable label with an x/y float offset; note the constructor takes x before y.
 */
package unnamed;

public final class LabeledOffset {
    public final String label;

    public final float offsetY;

    public final float offsetX;

    public LabeledOffset(final String label, final float offsetX, final float offsetY) {
        this.label = label;
        this.offsetY = offsetY;
        this.offsetX = offsetX;
    }
}
