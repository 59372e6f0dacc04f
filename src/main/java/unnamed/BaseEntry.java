/*
 * Abstract type with no members of its own, inheriting everything from ScrollableDialogFragment.
 */
package unnamed;

public abstract class BaseEntry extends ScrollableDialogFragment {
}
