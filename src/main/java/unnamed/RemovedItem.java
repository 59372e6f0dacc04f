/*
 * Wrapper that marks a list item as removed. toString shows it as "Removed[item]".
 */
package unnamed;

public final class RemovedItem {

    public final ListItem item;

    public RemovedItem(ListItem listItem) {
        this.item = listItem;
    }

    @Override
    public final String toString() {
        return "Removed[" + this.item + "]";
    }
}
