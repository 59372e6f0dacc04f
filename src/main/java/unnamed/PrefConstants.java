/*
 * Declares one int constant, defaultValue, assigned 0 in a static initializer.
 */
package unnamed;

public final class PrefConstants extends ConstantsBase
{
  public static final int defaultValue;

  static
  {
    defaultValue = 0;
  }
}
