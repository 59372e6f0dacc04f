/*
 * Helpers that merge coroutine contexts and find the frame that carries thread context. foldCopies
 * joins two contexts by plain plus, unless an OrPurchaseReducer fold over either side yields true,
 * in which case it merges element by element. newCoroutineContext applies foldCopies to a scope's
 * context and adds a default dispatcher when no interceptor is present. updateThreadContext walks
 * caller frames up from a continuation to find an updater and records the context on it.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

public final class CoroutineUtils3 {

    public static final ThreadContextUpdater<?> updateThreadContext(Continuation3<?> completion, CoroutineContext context, Object countOrElement) {
        // Returns null at once unless the completion can be walked frame by frame and the context
        // holds the ContextKeys.instance element.
        if (!(completion instanceof Chainable) || context.get(ContextKeys.instance) == null) {
            return null;
        }

        ThreadContextUpdater state = null;
        Chainable frame = (Chainable) completion;

        // Walk up the caller frames until an updater or a OneShotContinuation is reached
        while (true) {
            // This check runs before each step up, so a OneShotContinuation ends the walk; the
            // starting frame itself is never tested as an updater, only its callers.
            if (frame instanceof OneShotContinuation) {
                break;
            }
            frame = frame.getCallerFrame();
            if (frame == null) {
                break;
            }
            if (frame instanceof ThreadContextUpdater) {
                state = (ThreadContextUpdater) frame;
                break;
            }

        }
        // Only a found updater is given the context and countOrElement, and it is returned to the
        // caller; null means none was found.
        if (state != null) {
            state.update(context, countOrElement);
        }
        return state;
    }

    public static final CoroutineContext foldCopies(CoroutineContext originalContext, CoroutineContext appendContext, boolean isNewCoroutine) {
        Boolean f = Boolean.FALSE;

        // Both folds start from FALSE; plain plus is used only when both stay false.
        boolean hasCopyableLeft = (Boolean) originalContext.fold(
                f, new OrPurchaseReducer());
        boolean hasCopyableRight = (Boolean) appendContext.fold(
                f, new OrPurchaseReducer());
        return hasCopyableLeft || hasCopyableRight
                ? mergeContextsForCopies(originalContext, appendContext, isNewCoroutine, hasCopyableRight)
                : originalContext.plus(appendContext);
    }

    /**
     * copyThreadLocals receives isNewCoroutine. The left fold starts from JobQueue.INSTANCE and
     * its ContextCombiner gets the shared box with the right context, so it can read and change
     * that side during the fold. The right side is folded again only if it had matches, then
     * appended last, so its elements win on equal keys.
     */
    private static CoroutineContext mergeContextsForCopies(CoroutineContext left, CoroutineContext right, final boolean copyThreadLocals, boolean rightHasCopyable) {
        Box<CoroutineContext> box = new Box<>();
        box.value = right;

        final JobQueue initial = JobQueue.INSTANCE;
        CoroutineContext fold = (CoroutineContext) left.fold(initial, new ContextCombiner(box, copyThreadLocals));
        if (rightHasCopyable) {
            box.value = (CoroutineContext) box.value.fold(initial, new FoldOperator());
        }
        return fold.plus(box.value);
    }

    public static final CoroutineContext newCoroutineContext(CoroutineScope coroutineScope, CoroutineContext context) {
        CoroutineContext foldCopies = CoroutineUtils3.foldCopies(coroutineScope.getCoroutineContext(), context, true);
        DispatchersProvider defaultSpec = DefaultValues.defaultSpec;
        // Adds defaultSpec only when the merged context is not that object already and has no
        // element under ContinuationInterceptor.Key.ジ, so an explicit interceptor is kept.
        return (foldCopies != defaultSpec && foldCopies.get(ContinuationInterceptor.Key.ジ) == null) ? foldCopies.plus(defaultSpec) : foldCopies;
    }
}
