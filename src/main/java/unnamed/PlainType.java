package unnamed;

/**
 * Adds nothing to BaseType.
 */
public class PlainType extends BaseType {}
