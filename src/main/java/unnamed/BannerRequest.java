package unnamed;

/**
 * A plain banner request; the flag asks for the adaptive anchored size.
 */
public final class BannerRequest extends NamedOption {
  public BannerRequest(String key, boolean v) {
    super(key, v);
  }
}
