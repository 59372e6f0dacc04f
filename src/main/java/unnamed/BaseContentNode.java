/*
 * Abstract subclass of ValueObject that adds no members of its own.
 */
package unnamed;

public abstract class BaseContentNode extends ValueObject {}
