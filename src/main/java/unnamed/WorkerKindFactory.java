package unnamed;

/**
 * Creates the flag held by Globals.cache.
 */
public final class WorkerKindFactory implements Producer {
    public final int kind;

    public WorkerKindFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return new Globals.Flag();
    }
}
