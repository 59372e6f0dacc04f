/*
 * Empty abstract subtype of ActivityDialogFragment; subclasses supply every behaviour.
 */
package unnamed;

public abstract class BaseDialogFragment2 extends ActivityDialogFragment {
}
