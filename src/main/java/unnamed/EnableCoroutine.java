package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that asks the BtSettings add-on whether its permissions are granted
 * (checkAddOnPermissions), the callback getting the answer on the main thread.
 */
public final class EnableCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CoreApp app;
    public final EnableCallback callback;
    public int label;

    public EnableCoroutine(CoreApp app, EnableCallback callback, Continuation continuation) {
        super(2, continuation);
        this.app = app;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object o, Continuation continuation) {
        return new EnableCoroutine(app, callback, continuation);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        return ((EnableCoroutine) create((CoroutineScope) o, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        if (label == 0) {
            kotlin.ResultKt.throwOnFailure(o);
            label = 1;
            Object r = CheckAddOnPermissionsCoroutineKt.checkAddOnPermissions(app, callback, this);
            if (r == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return r;
        } else {
            kotlin.ResultKt.throwOnFailure(o);
        }
        return Unit.INSTANCE;
    }
}
