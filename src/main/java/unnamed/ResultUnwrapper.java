package unnamed;

public final class ResultUnwrapper {

    public static final void throwIfFailure(Object value) {
        if (value instanceof Result.Failure) {
            final Throwable exception = ((Result.Failure) value).exception;
            throw sneakyThrow(exception);
        }
    }

    // Rethrows any Throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
