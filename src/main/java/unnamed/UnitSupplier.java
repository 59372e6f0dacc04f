package unnamed;

/**
 * Returns Unit.UNIT on every call and has no side effects.
 */
public final class UnitSupplier implements Producer {
    @Override
    public final Object invoke() {
        return Unit.UNIT;
    }
}
