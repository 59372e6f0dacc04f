/*
 * Context element registered under one shared static Key, carrying a mutable enabled flag that
 * starts false.
 */
package unnamed;

public final class KeyedElement extends AbstractContextElement {
  public static final KeyedElement.Key key = new KeyedElement.Key();
  public boolean enabled;

  public KeyedElement() {
    super(key);
  }

  public static final class Key implements ExecutionContext.Key<KeyedElement> {
  }
}
