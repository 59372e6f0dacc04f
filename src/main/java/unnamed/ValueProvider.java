/*
 * Producer whose result depends on a kind code. Kind 0 gives Unit, kind 1 gives the process
 * lifecycle owner, and any other kind looks up the hidden BluetoothHeadset.getActiveDevice method
 * by reflection.
 */
package unnamed;

import kotlin.Unit;

import android.bluetooth.BluetoothHeadset;

import androidx.lifecycle.ProcessLifecycleOwner;

import java.lang.reflect.Method;

public final class ValueProvider implements Producer {
    public final int kind;

    public ValueProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0: {
                return Unit.INSTANCE;
            }
            case 1: {
                return ProcessLifecycleOwner.get();
            }
            default: {
                Method method = null;
                // The method is null when the SDK is below 28, when ReflectionUtils.shouldBypass
                // is false, or when the lookup throws. Only the thrown case is logged.
                if (DeviceChecks.isSdkAtLeast28() && ReflectionUtils.shouldBypass()) {
                    try {
                        Method found = ReflectionUtils.getHiddenMethod(BluetoothHeadset.class,
                                "getActiveDevice");
                        // Made accessible once here, so callers can invoke the returned Method
                        // directly.
                        found.setAccessible(true);
                        method = found;
                    } catch (Exception ex) {
                        Logger2.logText(BaseApp.AppAccess.getInstance(),
                                "BluetoothHeadset.getActiveDevice() function not found!");
                    }
                }

                return method;
            }
        }
    }
}
