package unnamed;

/**
 * A job's empty state (kotlinx.coroutines' Empty, not public there): no handlers yet, active or
 * new.
 */
public final class BooleanWrapper {
  public final boolean isActive;

  public BooleanWrapper(boolean isActive) {
    this.isActive = isActive;
  }
}
