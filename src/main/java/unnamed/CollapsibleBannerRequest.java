/*
 * A NamedOption holding a string key and a boolean value, with no behavior of its own.
 */
package unnamed;

public final class CollapsibleBannerRequest extends NamedOption {
  public CollapsibleBannerRequest(String key, boolean v) {
    super(key, v);
  }

}
