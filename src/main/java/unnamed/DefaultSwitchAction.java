/*
 * Declares a concrete SwitchAction2 subtype that adds no members of its own.
 */
package unnamed;

public class DefaultSwitchAction extends SwitchAction2 {
}
