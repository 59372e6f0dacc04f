/*
 * Shows a toast with the stored text, using the application instance, when the callback starts.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;


public final class NamedTask extends ApiCallbacks.ApiCallback {

    public final String name;

    public NamedTask(String name) {
        this.name = name;
    }

    @Override
    public final void start() {
        SolarUtils.showToast(1, CoreApp.InstanceHolder.getInstance(), name);
    }
}
