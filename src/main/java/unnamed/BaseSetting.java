/*
 * Abstract subclass of ExpandableBottomSheet that declares no members of its own.
 */
package unnamed;

public abstract class BaseSetting extends ExpandableBottomSheet {}
