/*
 * Abstract subclass of ExpandableListWnd that adds no members of its own.
 */
package unnamed;

public abstract class BaseAction2 extends ExpandableListWnd
{
}
