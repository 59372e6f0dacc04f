/*
 * Coroutine body that asks the default BluetoothAdapter for a profile proxy, handing over listener
 * as the service listener. create copies profile, context and listener into a fresh instance for
 * each start, and invoke2 builds one and runs its body immediately.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

@ezf(c = "com.lorsaza.gphone.base.bluetooth.blBluetoothProfile$__GetProfile$2", f = "blBluetoothProfile.kt", l = {}, m = "invokeSuspend")
public final class GetProfileProxyCoroutine extends ArityFunction2 implements TwoArgFunction {
    public final Context context;

    public final BluetoothProfileHelper listener;

    public final int profile;

    public GetProfileProxyCoroutine(int profile, Context context, BluetoothProfileHelper listener, Continuation3<? super GetProfileProxyCoroutine> completion) {
        super(2, completion);
        this.profile = profile;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Continuation3 create(Continuation3 completion, Object value) {
        return new GetProfileProxyCoroutine(profile, context, listener, completion);
    }

    @Override
    public Object invoke2(Object p1, Object value) {
        // Builds a fresh instance from the continuation and scope, then runs its body with gzk.蠲
        // as the initial result.
        return ((GetProfileProxyCoroutine) create(((Continuation3) value), ((CoroutineScope) p1))).鸓(gzk.蠲);
    }

    @Override
    public Object 鸓(Object result) {
        ResultUnwrapper.throwOnFailure(result);
        boolean ok = false;
        final BluetoothAdapter adapter = BluetoothHelper.getAdapter();
        // Returns false when there is no adapter; otherwise returns the boolean from
        // getProfileProxy, which is given the application context rather than the caller's
        // context.
        if(adapter != null) {
            ok = adapter.getProfileProxy(context.getApplicationContext(), listener, profile);
        }
        return ok;
    }
}
