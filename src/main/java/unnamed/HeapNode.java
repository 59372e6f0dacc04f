package unnamed;

/**
 * Contract for elements that take an int index and can be applied to a WorkerBase.HeapListener.
 */
public interface HeapNode {
    void setIndex(int idx);

    void applyItem(WorkerBase.HeapListener listener);
}
