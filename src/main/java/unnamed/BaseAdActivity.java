/*
 * Its final overrides make every subclass report a null page path and a null ad container.
 */
package unnamed;

public abstract class BaseAdActivity extends BaseActivity2 {

    @Override
    public final String getPagePath() {
        return null;
    }

    @Override
    public final AdContainer CreateAdManager() {
        final AdContainer mgr = null;
        return mgr;
    }


}
