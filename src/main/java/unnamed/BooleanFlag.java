/*
 * MainHandler subclass built from one boolean; DISABLED is a shared false instance.
 */
package unnamed;

public final class BooleanFlag extends MainHandler {
    public static final BooleanFlag DISABLED = new BooleanFlag(false);

    public BooleanFlag(boolean z) {
        super(z);
    }
}
