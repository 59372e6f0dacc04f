/*
 * Handles the boolean result of a Bluetooth connect step: true goes straight to the callback,
 * false starts a pairing coroutine when the device is supported, and an unsupported device reports
 * false.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class BtConnectRunnable implements Action {
    public final ConnectPair callback;
    public final BluetoothDevice device;
    public final Context context;

    public BtConnectRunnable(ConnectPair callback, BluetoothDevice device, CoreApp context) {
        this.callback = callback;
        this.device = device;
        this.context = context;
    }

    @Override
    public final Object apply(Object o) {
        // A null argument fails when it is unboxed at the if below.
        Boolean granted = (Boolean) o;
        if (granted) {
            callback.accept(granted);
        } else {
            if (BluetoothCompat.isSupported(device)) {
                PairCallback pairCallback = new PairCallback(callback);
                // The coroutine gets the context, the device and a PairCallback built on the same
                // callback, and apply returns Unit in every branch.
                CoroutineBuilders.launch(Dispatchers2.INSTANCE, DispatchersIO.mainNowContext, null, new PairDeviceCoroutine(context, pairCallback, device, null), 2);
            } else {
                callback.accept(false);
            }
        }

        return Unit.UNIT;
    }
}
