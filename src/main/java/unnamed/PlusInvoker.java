package unnamed;

/**
 * Producer of the IO context joined with the shared job of IoDispatchers.
 */
public final class PlusInvoker implements Producer {
    @Override
    public final Object invoke() {
        return CoroutineContexts.ioContext.plus(IoDispatchers.job);
    }
}
