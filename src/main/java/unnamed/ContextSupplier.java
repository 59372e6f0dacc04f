/*
 * Supplies the CoreApp application instance, looked up again on each invoke call.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class ContextSupplier implements Producer {
    @Override
    public final Object invoke() {
        return CoreApp.InstanceHolder.getInstance();
    }
}
