package unnamed;

import android.view.LayoutInflater;

public final class ThunkSupplier implements Producer {

    public final int kind;
    public final Object target;

    public ThunkSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // kind 0 returns an inflater for the fragment's context.
        switch (this.kind) {
            case 0:
                return LayoutInflater.from(((BaseFragment) this.target).requireContext());
            default:
                // The other kind set the thumbnail flag of a logger class that is not among the
                // files; the app creates only kind 0.
                throw new UnsupportedOperationException("kind " + this.kind);
        }
    }
}
