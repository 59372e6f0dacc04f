/*
 * Holds one int constant, ZERO, assigned 0 in a static initializer.
 */
package unnamed;

public final class Defaults extends IpcUtil {
    public static final int ZERO;

    static {
        ZERO = 0;
    }
}
