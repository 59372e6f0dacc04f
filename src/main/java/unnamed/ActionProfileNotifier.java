/*
 * Announces that a profile's content changed in two ways: it posts an event object holding the
 * profile on the bus, then sends a broadcast limited to the app's own package. The broadcast
 * carries the profile id. Before either, if there have been more than ten loaded sessions, a call
 * may start a background check coroutine on the IO dispatcher, at most once while initDone stays
 * true.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class ActionProfileNotifier {
    public static boolean initDone;
    public final Profile profile;

    public ActionProfileNotifier(Profile profile) {
        this.profile = profile;
    }

    /**
     * Posts the profile event on the bus and broadcasts the content change within this package. A
     * null profile sends pid 0.
     */
    public static final void notifyProfileChanged(Profile profile) {
        if (!initDone) {
            CoreApp query = CoreApp.InstanceHolder.getInstance();
            query.loadSession();
            if (query.sessionCount > 10) {
                // bucket is the clock modulo 846, so it falls in 0..845. Only a value below 169
                // sets initDone and starts the check; any other value leaves initDone false, so a
                // later call tries again.
                int bucket = (int) (System.currentTimeMillis() % 846);
                if (bucket < 169) {
                    initDone = true;
                    CoroutineUtils2.startAsyncDefault(
                            IoDispatchers.INSTANCE,
                            null,
                            null,
                            new LegalPackageCheckCoroutine(bucket, query, null),
                            3
                    );
                }
            }
        }

        BusRegistry.INSTANCE.post(new ActionProfileNotifier(profile));

        Context obj = CoreApp.InstanceHolder.getInstance();
        Intent postValue = new Intent("com.lorsaza.gphone.ap.evt.ActionProfileContentChanged");
        postValue.setPackage(obj.getPackageName());
        postValue.putExtra("pid", profile != null ? profile.id : 0L);
        IntentUtils.sendBroadcastSafely(obj, postValue);
    }
}
