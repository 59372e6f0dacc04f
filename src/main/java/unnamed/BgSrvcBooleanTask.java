package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.DataRoamingObserver;

public abstract class BgSrvcBooleanTask extends ValueObserver {
    public static DataRoamingObserver service;

    @Override
    public final Boolean computeValue(final CoreApp ctx) {
        // True when mobile data is roaming for the given app context.
        return TetheringHelper.isMobileDataRoaming(ctx);
    }
}
