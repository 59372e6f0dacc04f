/*
 * Gives callers access to a ScopeContext through getContext.
 */
package unnamed;

public interface ValueSupplier2 {
    ScopeContext getContext();
}
