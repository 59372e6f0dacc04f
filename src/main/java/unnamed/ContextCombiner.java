/*
 * A fold step that merges context elements into an accumulator. Plain elements are added as they
 * are. StateHolder2 elements are checked against the context stored in holder, and that context
 * shrinks as matching keys are consumed.
 */
package unnamed;

public final class ContextCombiner implements TwoArgFunction {
    public final Box holder;
    public final boolean keepOnConflict;

    public ContextCombiner(Box holder, boolean keepOnConflict) {
        this.holder = holder;
        this.keepOnConflict = keepOnConflict;
    }

    @Override // unnamed.TwoArgFunction
    public final Object invoke2(Object acc, Object element) {
        CoroutineContext acc2 = (CoroutineContext) acc;
        CoroutineContext.Element element2 = (CoroutineContext.Element) element;
        if (!(element2 instanceof StateHolder2)) {
            return acc2.plus(element2);
        }
        // If the key is absent from holder, keepOnConflict chooses a copy over the element itself.
        // If the key is present, it is removed from holder and the element's getContext() result
        // is added instead.
        if (((CoroutineContext) this.holder.value).get(element2.getKey()) == null) {
            if (this.keepOnConflict) {
                return acc2.plus(((StateHolder2) element2).copy());
            }
            return acc2.plus(element2);
        }
        this.holder.value = ((CoroutineContext) this.holder.value).minusKey(element2.getKey());
        return acc2.plus(((StateHolder2) element2).getContext());
    }
}
