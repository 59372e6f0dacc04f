/*
 * Abstract subtype that adds nothing to ComponentToggleReceiver; subclasses inherit its behaviour
 * unchanged.
 */
package unnamed;

public abstract class BaseSwitch
        extends ComponentToggleReceiver {
}
