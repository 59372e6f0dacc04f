/*
 * Single-method callback that reports an action on an ItemHolder together with an integer
 * argument.
 */
package unnamed;

public interface IndexedCallback {
	void onItemAction(ItemHolder<?> item, int i);
}
