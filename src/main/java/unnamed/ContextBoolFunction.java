/*
 * Adapts BaseApp.getAppThemeResId to a two-argument call. The first argument must be a Context and
 * the second a non-null Boolean, or the cast or unboxing throws.
 */
package unnamed;

import android.content.Context;

public final class ContextBoolFunction implements TwoArgFunction {
    public final BaseApp owner;

    public ContextBoolFunction(BaseApp owner) {
        this.owner = owner;
    }

    @Override // unnamed.TwoArgFunction
    public final Object invoke2(Object obj, Object obj2) {
        BaseApp baseApp = this.owner;
        return baseApp.getAppThemeResId((Context) obj, ((Boolean) obj2).booleanValue());
    }
}
