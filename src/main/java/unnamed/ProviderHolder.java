/*
 * Holds one shared LazyValue built around an IsCustomRomCheck instance.
 */
package unnamed;

public final class ProviderHolder {
    public static final LazyValue provider = new LazyValue<>(new IsCustomRomCheck());
}
