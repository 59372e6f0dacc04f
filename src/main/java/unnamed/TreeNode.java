/*
 * A node that maps long keys to child nodes. clone copies the node and its children array, but the
 * child nodes themselves stay shared between copies.
 */
package unnamed;

import androidx.collection.LongSparseArray;

public final class TreeNode implements Cloneable {

	public LongSparseArray<TreeNode> children;

	public TreeNode() {
		children = new LongSparseArray<TreeNode>();
	}

	@Override
	public final Object clone() {
		TreeNode clone = null;
		try {
			clone = (TreeNode)super.clone();
			clone.children = children.clone();
		} catch (CloneNotSupportedException ignored) {
		}
		return clone;
	}
}
