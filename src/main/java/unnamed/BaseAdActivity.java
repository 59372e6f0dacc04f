package unnamed;

public abstract class BaseAdActivity extends BaseActivity2 {

    public final String getAdUnitId() {
        // This activity and its subclasses get no ad unit and no ad manager.
        return null;
    }

    @Override
    public final AdContainer CreateAdManager() {
        final AdContainer mgr = null;
        return mgr;
    }


}
