package unnamed;

import android.view.LayoutInflater;
import kotlin.Unit;

public final class ThunkSupplier implements Producer {

    public final int kind;
    public final Object target;

    public ThunkSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // kind 0 returns an inflater for the fragment's context; any other kind sets the thumbnail
        // flag on the logger.
        switch (this.kind) {
            case 0:
                return LayoutInflater.from(((BaseFragment) this.target).requireContext());
            default:
                ((SimpleLogger) this.target).requiresThumbnailOnBitmap = true;

                return Unit.INSTANCE;
        }
    }
}
