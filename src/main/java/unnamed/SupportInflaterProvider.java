package unnamed;

import android.view.LayoutInflater;

/** Makes the SupportInflater for the observed MainWnd on first use. */
public final class SupportInflaterProvider implements Producer<LayoutInflater> {
    public final MainWndLifecycleObserver owner;

    public SupportInflaterProvider(MainWndLifecycleObserver owner) {
        this.owner = owner;
    }

    @Override
    public final LayoutInflater invoke() {
        return new MainWndLifecycleObserver.SupportInflater(owner.mainWnd);
    }
}
