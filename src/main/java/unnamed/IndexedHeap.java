package unnamed;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

// a binary min-heap whose nodes keep track of their own index.
// provides O(log(n)) add and remove operations.
public class IndexedHeap<T extends HeapNode & Comparable<? super T>> {
    private volatile int _size$volatile;
    public T[] items;
    public static final AtomicIntegerFieldUpdater SIZE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(IndexedHeap.class, "_size$volatile");

    // removes the node at the given index: the last node takes its place
    // and is moved up or down until the heap order holds again.

    public final T removeAt(int position) {
        T[]nodes = items;
        // Size is decremented first, so the new size is also the index of the last node, which
        // becomes the vacated slot.
        SIZE_UPDATER.set(this, SIZE_UPDATER.get(this) - 1);
        // When removing the last slot itself no reordering is needed.
        if (position < SIZE_UPDATER.get(this)) {
            swap(position, SIZE_UPDATER.get(this));
            int current = position;
            int parent = (current - 1) / 2;
            // If the moved node is not smaller than its parent it can only need to sink; otherwise
            // it rises.
            if (current <= 0 || ((Comparable) nodes[current]).compareTo((T) nodes[parent]) >= 0) {
                while (true) {
                    // Children of index n sit at 2n+1 and 2n+2; e.g. index 1 has children 3 and 4.
                    int i1 = (current * 2) + 1;
                    if (i1 >= SIZE_UPDATER.get(this)) {
                        break;
                    }
                    int selectedItem = i1;
                    int i2 = i1 + 1;
                    // The smaller child is chosen so the parent stays no larger than both children
                    // after a swap.
                    if (i2 < SIZE_UPDATER.get(this) && ((Comparable) nodes[i2]).compareTo((T) nodes[i1]) < 0) {
                        selectedItem = i2;
                    }
                    if (((Comparable) nodes[current]).compareTo((T) nodes[selectedItem]) > 0) {
                        swap(current, selectedItem);
                        current = selectedItem;
                    } else {
                        break;
                    }
                }
            } else {
                swap(current, parent);
                current = parent;
                while (true) {
                    if (current <= 0) {
                        break;
                    } else if (((Comparable) nodes[(current - 1) / 2]).compareTo((T) nodes[current]) <= 0) {
                        break;
                    } else {
                        int i1 = (current - 1) / 2;
                        swap(current, i1);
                        current = i1;
                    }
                }
            }
        }
        // After the swaps the removed node sits at the old last index; its listener and index are
        // cleared to mark it detached.
        HeapNode node = (HeapNode) nodes[SIZE_UPDATER.get(this)];
        node.setListener(null);
        node.setIndex(-1);
        nodes[SIZE_UPDATER.get(this)] = null;
        return (T) node;
    }

    // thread-safe removal using the index stored in the node.
    public final void remove(T node) {
        synchronized (this) {
            // A null listener means the node is not in a heap, so removing it again does nothing.
            if (node.getListener() != null) {
                int index = node.getIndex();
                removeAt(index);
            }
        }
    }

    // swaps two elements in the heap and maintain their indices.
    public final void swap(int i, int j) {
        T[] nodes = items;
        T heapNode = nodes[j];
        T heapNode2 = nodes[i];
        nodes[i] = heapNode;
        nodes[j] = heapNode2;
        // Each node's stored index must match its array slot, or later index-based removal picks
        // the wrong node.
        heapNode.setIndex(i);
        heapNode2.setIndex(j);
    }

    // appends the node, growing the array when full, and moves it up to its place.
    public final void add(T node) {
        Object obj;
        node.setListener(this);
        T[] nodes = items;
        if (nodes == null) {
            // First add allocates capacity 4; when full the array doubles, e.g. 4 to 8.
            obj = new HeapNode[4];
            items = (T[]) obj;
        } else if (SIZE_UPDATER.get(this) >= nodes.length) {
            obj = Arrays.copyOf((T[]) nodes, SIZE_UPDATER.get(this) * 2);
            items = (T[]) obj;
        } else {
            obj = nodes;
        }
        int index = SIZE_UPDATER.get(this);
        SIZE_UPDATER.set(this, index + 1);
        ((HeapNode[]) obj)[index] = node;
        node.setIndex(index);
        int current = index;
        while (current > 0) {
            int i = (current - 1) / 2;
            // Stops as soon as the parent is not greater, keeping equal keys in insertion
            // position.
            if (((Comparable) items[i]).compareTo((T) items[current]) <= 0) {
                return;
            } else {
                int i1 = (current - 1) / 2;
                swap(current, i1);
                current = i1;
            }
        }
    }
}
