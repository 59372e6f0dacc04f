/*
 * Abstract subclass of BaseApp that adds no members of its own.
 */
package unnamed;

public abstract class AbstractReporter extends BaseApp {
}
