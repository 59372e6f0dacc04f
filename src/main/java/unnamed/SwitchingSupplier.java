package unnamed;

/**
 * One Producer class serving several suppliers, chosen by caseIndex; payload must be of the type
 * that case casts to.
 */
public final class SwitchingSupplier implements Producer
{
    public final int caseIndex;
    public final Object payload;

    public SwitchingSupplier(final int caseIndex, final Object payload) {
        this.caseIndex = caseIndex;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        final int caseIndex = this.caseIndex;
        final Object payload = this.payload;
        switch (caseIndex) {
            // Any index treats the payload as a SerializableBoolean. Cases 0 (Firebase sessions'
            // process details) and 1 (ShowCondsValueDialog's view-model factory) were the lambdas
            // of code now written elsewhere (the sessions stand-in, ShowCondsValueDialog.kt).
            default: {
                return ((SerializableBoolean)payload).value;
            }
        }
    }
}
