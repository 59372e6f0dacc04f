/*
 * Tree node whose children sit in a SparseArrayCompat keyed by int. clone gives the copy its own
 * children array through SparseArrayCompat.clone, but the child SparseTree objects themselves are
 * not cloned here.
 */
package unnamed;

import androidx.collection.SparseArrayCompat;

public final class SparseTree implements Cloneable {
    public SparseArrayCompat<SparseTree> children;

    public SparseTree() {
        SparseArrayCompat<SparseTree> sparseArrayCompat = new SparseArrayCompat<>();
        this.children = sparseArrayCompat;
    }

    @Override
    public final Object clone() {
        try {
            SparseTree sparseTree = (SparseTree) super.clone();
            sparseTree.children = this.children.clone();
            return sparseTree;
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }
}
