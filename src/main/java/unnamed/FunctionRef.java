package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.AdaptedFunctionReference;

/**
 * Adapts a view callback (a Function1 taking the root view) to ContentViewCallback, the form the
 * suspend content setup calls.
 */
public final class FunctionRef extends AdaptedFunctionReference implements ContentViewCallback {
    public FunctionRef(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final void onInflated(View root) {
        ((Function1) receiver).invoke(root);
    }
}
