/*
 * Function reference with no receiver on KeyValueViewModel, named by the two constructor strings.
 * computeReflected returns the reference itself, and onBind forwards to whatever getReflected
 * returns.
 */
package unnamed;

public final class ReflectiveFunctionRef extends ps implements ValueMapper {

    public ReflectiveFunctionRef(String a, String b) {
        super(bni.NO_RECEIVER, KeyValueScreen.KeyValueViewModel.class, a, b, 0);
    }

    @Override
    public final adf computeReflected() {
        return this;
    }

    @Override
    public final void onBind() {
        ((ValueMapper) getReflected()).onBind();
    }

    @Override
    public final Object invokeWithArg(Object arg) {
        onBind();
        throw null;
    }
}
