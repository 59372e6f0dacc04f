package unnamed;

/** What the package check (TriArgAction) does when the app's signature bits don't match: the app exits, as MainWnd's check does. */
public final class AppRefresher {
    private AppRefresher() {
    }

    public static void refresh(BaseApp app) {
        DeviceState.exitApp();
    }
}
