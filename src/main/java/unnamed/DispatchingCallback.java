package unnamed;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * Runs one of two actions chosen by kind; target must be of the type that kind expects, or the
 * cast throws ClassCastException.
 */
public final class DispatchingCallback implements Function1<Object, Object> {

    public final int kind;
    public final Object target;




    public DispatchingCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }


    // kind selects the target type: 0 refreshes the cell tower list, anything else sets a flag
    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0:
                // Kind 0 was the cell tower list's sort-mode observer of PickCellTowerWnd, merged
                // into this class; PickCellTowerWnd.kt keeps that lambda itself and never builds it.
                throw new UnsupportedOperationException("kind 0");

            default:
                FlagPairSetter flagSetter = (FlagPairSetter) target;
                Boolean bit = (Boolean) arg;
                // Fails fast with a NullPointerException when the argument is null, before the
                // flag is set.
                bit.getClass();
                flagSetter.invoke(bit);
                return Unit.INSTANCE;
        }
    }
}
