/*
 * Concrete WrapperBase subclass that adds no members of its own.
 */
package unnamed;

public class DefaultWrapper extends WrapperBase {
}
