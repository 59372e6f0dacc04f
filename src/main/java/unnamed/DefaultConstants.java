/*
 * Holds a single constant, DEFAULT, set to 0.
 */
package unnamed;

public final class DefaultConstants extends ThemedFragment {

    public static final int DEFAULT = 0;
}
