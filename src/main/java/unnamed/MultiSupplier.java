package unnamed;

import com.lorsaza.gphone.ap.R;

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
            case 1:
                // Kinds 0 and 1 were other lazy values merged into this class (the setup steps list,
                // a crash-report worker); nothing in the app builds these kinds.
                throw new UnsupportedOperationException("kind " + index);
            default:
                return BaseApp.AppAccess.getInstance().getResources().getStringArray(R.array.ui_gamepad_profile_btn);
        }
    }
}
