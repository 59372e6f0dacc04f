package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.BgSrvc.DataRoamingObserver;

public abstract class BgSrvcBooleanTask extends BackgroundCheck {
    public static DataRoamingObserver service;

    @Override
    public final Boolean run(final CoreApp ctx) {
        // True when mobile data is roaming for the given app context.
        return TetheringHelper.isMobileDataRoaming(ctx);
    }
}
