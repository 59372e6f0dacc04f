package unnamed;

import kotlinx.coroutines.CoroutineScope;

public abstract class ObserverBase<T> extends CancellationCause implements Continuation3<T>, CoroutineScope {
    public final CoroutineContext context;

    public ObserverBase(CoroutineContext parentContext, boolean active) {
        super(active);
        CoroutineJob2 parent = (CoroutineJob2) parentContext.get(CoroutineJob2.JobKey.INSTANCE);
        this.initParentJob(parent);
        this.context = parentContext.plus(this);
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final CoroutineContext getContextCopy() {
        return this.context;
    }

    @Override
    public final void attachParent(WrappedRuntimeException exception) {
        CoroutineErrors.handleUncaught(this.context, exception);
    }

    public void onSuccess(T value) {
    }

    @Override
    public final String describeCancellation() {
        return this.getClass().getSimpleName() + " was cancelled";
    }

    public void onCancelled(Throwable cause, boolean handled) {
    }

    @Override
    public final void handleResult(Object state) {
        if (state instanceof CompletedExceptionally) {
            CompletedExceptionally errorState = (CompletedExceptionally) state;
            this.onCancelled(errorState.cause, CompletedExceptionally.HANDLED.get(errorState) == 1);
        } else {
            this.onSuccess((T) state);
        }
    }

    @Override
    public final void resumeWith(Object result) {
        Throwable rawError = Result.exceptionOrNull(result);
        if (rawError != null) {
            result = new CompletedExceptionally(rawError, false);
        }

        Object state = this.tryMakeCompleting(result);
        if (state != NotificationUtils2.WAITING_CHILDREN_MARKER) {
            this.completeResume(state);
        }
    }

    public final void runBlock(CoroutineStart mode, ObserverBase receiver, TwoArgFunction block) {
        switch (mode.ordinal()) {
            case 0:
                try {
                    DispatchedContinuationUtils.resumeCancellableWith(Intrinsics.intercepted(((ReceiverFunction) block).invokeWithReceiver(this, receiver)), Unit.UNIT);
                } catch (Throwable e) {
                    Throwable exception = e instanceof DispatcherException ? ((DispatcherException) e).cause : e;
                    this.resumeWith(new Result.Failure(exception));
                    throw sneakyThrow(exception);
                }
                return;
            case 1:
                return;
            case 2:
                Intrinsics.intercepted(((ReceiverFunction) block).invokeWithReceiver(this, receiver)).resumeWith(Unit.UNIT);
                return;
            case 3:
                Object result;
                try {
                    CoroutineContext context = this.context;
                    Object oldState = ThreadContextUtils.updateThreadContext(context, null);

                    try {
                        FunctionChecks.checkArity(2, block);
                        result = block.invoke2(receiver, this);
                    } finally {
                        ThreadContextUtils.restoreThreadContext(context, oldState);
                    }
                } catch (Throwable e) {
                    Throwable exception = e instanceof DispatcherException ? ((DispatcherException) e).cause : e;
                    this.resumeWith(new Result.Failure(exception));
                    return;
                }

                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    this.resumeWith(result);
                }
                return;
            default:
                throw new UnmatchedBranchException();
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
