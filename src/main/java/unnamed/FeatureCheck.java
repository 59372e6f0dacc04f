/*
 * Producer whose result depends on the mode: either a Boolean telling whether the device supports
 * companion device setup, or a coroutine context that combines the default context with the IO
 * job.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;


public final class FeatureCheck implements Producer {
    // 0: companion device setup support, otherwise the coroutine context
    public final int mode;

    public FeatureCheck(int i) {
        this.mode = i;
    }

    @Override // unnamed.Producer
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Stays false below API 26, where the feature lookup is skipped.
                boolean z = false;
                if (DeviceChecks.isSdkAtLeast26()) {
                    z = CoreApp.InstanceHolder.getInstance().getPackageManager()
                            .hasSystemFeature("android.software.companion_device_setup");
                }
                return Boolean.valueOf(z);
            // Every mode other than 0, negative ones included, gets the context.
            default:
                return CoroutineContexts.defaultContext.plus(IoDispatchers.job);
        }
    }
}
