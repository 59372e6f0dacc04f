package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

public final class PrefResetCallback implements kotlin.jvm.functions.Function3 {
    public final CoreApp app;

    public PrefResetCallback(CoreApp app) {
        this.app = app;
    }

    @Override
    public final Object invoke(Object failCnt, Object rootGrant, Object wssGrant) {
        if ((Integer) failCnt + (Integer) rootGrant + (Integer) wssGrant < 3) {
            PrefWnd.PrefsFragment.applyEnableRule(this.app, false, null);
            PrefWnd.PrefsFragment.onEnableRuleChanged(this.app, null);
            DeviceState.resetState();
        }

        return Unit.UNIT;
    }
}
