/*
 * Abstract Product that can also build further Products from a CreationContext and a value.
 */
package unnamed;

public abstract class GenericFactory<T> implements Product<T> {
    public abstract Product create(CreationContext context, Object value);
}
