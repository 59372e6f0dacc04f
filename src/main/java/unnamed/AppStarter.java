package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.Random;

public final class AppStarter {

    /**
     * Registers a listener on the bus, touches the shared random and the app instance, then
     * schedules the no-active check.
     */
    public static final void start() {
        BusRegistry.INSTANCE.post(new AppStarter());
        Random random = CoreApp.random;
        CoreApp.InstanceHolder.getInstance();

        NotificationHelper.scheduleNoActiveCheck();
    }
}
