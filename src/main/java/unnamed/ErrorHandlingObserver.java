/*
 * Links a producer to a MessageChannel: a next value closes the channel without a cause. An error
 * goes to ErrorReporter.handleUncaught only if closeCause returns false and finishedNormally is
 * false.
 */
package unnamed;

public final class ErrorHandlingObserver<E> extends ChannelAdapter implements Pipe<E> {
    @Override
    public final void onNext(Object value) {
        channel.close(null);
    }

    @Override
    public final void onError(Throwable cause, boolean finishedNormally) {
        if (!channel.closeCause(cause, false) && !finishedNormally) {
            ErrorReporter.handleUncaught(context, cause);
        }
    }

    @Override
    public final ErrorHandlingObserver getDelegate() {
        return this;
    }

    public ErrorHandlingObserver(ExecutionContext context, MessageChannel channel) {
        super(context, channel);
    }
}
