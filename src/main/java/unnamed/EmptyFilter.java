/*
 * Offers one shared instance of this TypeFactory subclass with no added behaviour.
 */
package unnamed;

public final class EmptyFilter extends TypeFactory {
    public static final EmptyFilter INSTANCE = new EmptyFilter();
}
