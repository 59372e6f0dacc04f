/*
 * Mutable pair of x and y scale factors, 1 by default, printed as "1.0x1.0".
 */
package unnamed;

public final class Scale {

    public float scaleX;

    public float scaleY;

    public Scale(float f, float f2) {
        this.scaleX = f;
        this.scaleY = f2;
    }

    public Scale() {
        this(1.0f, 1.0f);
    }

    @Override
    public final String toString() {
        return this.scaleX + "x" + this.scaleY;
    }
}
