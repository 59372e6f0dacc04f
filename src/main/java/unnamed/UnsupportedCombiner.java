/*
 * Two-argument function whose invoke2 always throws a NullPointerException through throw null.
 */
package unnamed;

public final class UnsupportedCombiner extends ReceiverlessRequest implements TwoArgFunction {
  protected UnsupportedCombiner() {
    super(0, null, null, null);
  }

  @Override
  public Object invoke2(Object first, Object second) {
    throw null;
  }
}
