package unnamed;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.setup.SetupSteps;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;

public final class MultiSupplier implements Producer {

    public final int index;

    public MultiSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // The index picks which value is produced; any index other than 0 or 1 falls through to
        // the gamepad button label array.
        switch (this.index) {
            case 0:
                SetupSteps.Companion.getClass();
                return SetupSteps.Companion.getItems();
            case 1:
                return CrashlyticsWorkers.Companion.曫();
            default:
                BaseApp baseApp = BaseApp.instance;
                return BaseApp.AppAccess.getInstance().getResources().getStringArray(R.array.ui_gamepad_profile_btn);
        }
    }
}
