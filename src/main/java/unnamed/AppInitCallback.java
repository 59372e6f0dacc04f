/*
 * On init, registers an AppListener and then sets BaseApp.ready. Any throwable is swallowed, so
 * ready stays unchanged if registration fails.
 */
package unnamed;

public final class AppInitCallback extends ApiCallback {
    @Override
    public final void init() {
        try {
            BaseApp baseApp = BaseApp.instance;
            BaseApp.AppAccess.getInstance().addListener(new AppListener());
            BaseApp.ready.set(true);
        } catch (Throwable th2) {
        }
    }
}
