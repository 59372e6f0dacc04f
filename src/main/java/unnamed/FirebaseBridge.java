package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

/**
 * The root check callback of CoreApp.
 */
// The class also held copies of two Firebase lambdas (Crashlytics' remote config deferred handler
// and the heartbeat controller's component factory); they use private members of Firebase, and
// Firebase runs its own, so they stay out.
public final class FirebaseBridge implements RootUtils.RootCheckCallback {
    public final Object target;

    public FirebaseBridge(Object obj) {
        this.target = obj;
    }

    @Override
    public void onResult(boolean rooted) {
        CoreApp coreApp = (CoreApp) this.target;
        // Caches the root result before logging it.
        PrefWnd.setRootAccessCache(rooted);
        StringBuilder sb = new StringBuilder("root permission ");
        sb.append(rooted ? "granted" : "denied");
        DiagnosticLog.logInfo(coreApp, sb.toString());
    }
}
