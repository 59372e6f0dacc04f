/*
 * Saves and restores thread-local state carried by the elements of a coroutine context. When no
 * count is given, updateThreadContext counts the elements with a fold. It then returns a marker
 * for no elements, an ArgBuffer filled by a fold when it has an element count, or the result of
 * describe when it was given one element. restoreThreadContext takes that returned value and
 * undoes the update, so callers must pass update's result into restore for the same context.
 */
package unnamed;

public final class ThreadContextUtils {
    public static final Tag2 noThreadElements = new Tag2("NO_THREAD_ELEMENTS");
    public static final CountFunction countAccumulator = new CountFunction(1);
    public static final RestoreFunction restoreAccumulator = new RestoreFunction();
    public static final StringCollector updateAccumulator = new StringCollector();

    public static final Object updateThreadContext(CoroutineContext context, Object countOrElement) {
        if (countOrElement == null) {
            countOrElement = context.fold(0, countAccumulator);
        }
        // identity check against the boxed zero count
        if (countOrElement == Integer.valueOf(0)) {
            return noThreadElements;
        } else if (countOrElement instanceof Integer) {
            return context.fold(new ArgBuffer(((Number) countOrElement).intValue(), context), updateAccumulator);
        } else {
            return ((ContextElement) countOrElement).describe(context);
        }
    }

    public static final void restoreThreadContext(CoroutineContext context, Object oldState) {
        ContextElement<Object>[] elements;

        if (oldState != noThreadElements) {
            if (oldState instanceof ArgBuffer) {
                final ArgBuffer threadState = (ArgBuffer) oldState;
                elements = threadState.callbacks;
                final Object[] oldValues = threadState.values;

                // Walks the saved callbacks from last to first, giving each one the value stored
                // at the same index.
                for (int i = elements.length - 1; i >= 0; --i) {
                    elements[i].report(oldValues[i]);
                }
            } else {
                // For a single element's saved state, the fold with restoreAccumulator finds the
                // element, which then receives the old state.
                context.fold(null, restoreAccumulator).report(oldState);
            }
        }
    }
}
