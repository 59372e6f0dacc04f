package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lorsaza.gphone.ap.srvc.BgSrvc$dao;

/**
 * A deferred task that starts a foreground service. The context, intent and dao are captured when
 * the task is built.
 */
public final class ServiceStarter extends Task3 {
    public final Context context;
    public final Intent intent;
    public final BgSrvc$dao dao;

    public ServiceStarter(Context context, Intent intent, BgSrvc$dao dao) {
        this.context = context;
        this.intent = intent;
        this.dao = dao;
    }

    @Override
    public final void doWork() {
        Intent intent = this.intent;
        Object dao = this.dao;
        IntentUtils.startForegroundServiceSafely(context, intent, dao);
    }
}
