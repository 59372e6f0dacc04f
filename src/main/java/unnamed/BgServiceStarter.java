/*
 * ApiCallback whose start hook calls BgSrvc.enterForeground with the shared app instance and true.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.BgSrvc;

public final class BgServiceStarter extends ApiCallbacks.ApiCallback {
    @Override
    public final void start() {
        BgSrvc.enterForeground(CoreApp.InstanceHolder.getInstance(), true);
    }
}
