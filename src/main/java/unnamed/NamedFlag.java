/*
 * A context element that also reports a name.
 */
package unnamed;

public abstract interface NamedFlag extends ContextElement2 {
    public abstract String getName();

}
