/*
 * Deferred work item that starts its stored intent as a foreground service through
 * IntentUtils.startForegroundServiceSafely, passing the ForegroundRetry object along.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lorsaza.gphone.ap.srvc.BgSrvc;

public final class ServiceStarter extends DeferredRunnable {
    public final Context context;
    public final Intent intent;
    public final BgSrvc.ForegroundRetry dao;

    /**
     * All three values are kept from construction and used unchanged when doWork runs.
     */
    public ServiceStarter(Context context, Intent intent, BgSrvc.ForegroundRetry dao) {
        this.context = context;
        this.intent = intent;
        this.dao = dao;
    }

    @Override
    public final void doWork() {
        Intent intent = this.intent;
        BgSrvc.ForegroundRetry dao = this.dao;
        IntentUtils.startForegroundServiceSafely(context, intent, dao);
    }
}
