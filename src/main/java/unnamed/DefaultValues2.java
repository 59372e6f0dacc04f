/*
 * Holds a single integer constant, zero, as DEFAULT_VALUE.
 */
package unnamed;

public final class DefaultValues2 extends DefaultsBase {

   public static final int DEFAULT_VALUE = 0;
}
