/*
 * An abstract subclass of ResultListFragment that adds no members of its own.
 */
package unnamed;

public abstract class AbstractNotyAction extends ResultListFragment {
}
