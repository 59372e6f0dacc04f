package unnamed;

/**
 * Implementations keep their position (setIndex) and the heap they are in (setListener).
 */
public interface HeapNode {
    void setIndex(int idx);

    int getIndex();

    void setListener(IndexedHeap<?> heap);

    IndexedHeap<?> getListener();
}
