/*
 * Caches a view that a ViewProvider finds in a DialogFragment: the first getValue call looks it up
 * and later calls return the stored view. During the first lookup it also registers with the
 * fragment, either directly or through an observer on a LiveData field, depending on whether one
 * fragment field is null. The callback 鐱 calls 屭(this) on the owner's lifecycle and resets the
 * cache to Uninitialized, so the next getValue looks the view up again.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

public final class FragmentViewLazy<T extends View> implements DefaultLifecycleObserver {
    public final ViewProvider viewProvider;
    /**
     * Holds LazyFragmentView.Uninitialized.INSTANCE until the first lookup, then the view that was
     * found.
     */
    public Object value;

    public FragmentViewLazy(ViewProvider viewProvider) {
        this.viewProvider = viewProvider;
        this.value = LazyFragmentView.Uninitialized.INSTANCE;
    }

    @Override
    public final void 曫(LifecycleOwner owner) {
    }

    @Override
    public final void 羻() {
    }

    @Override
    public final void 蠲(LifecycleOwner owner) {
    }

    @Override
    public final void 鐱(LifecycleOwner owner) {
        owner.getLifecycle().屭(this);
        this.value = LazyFragmentView.Uninitialized.INSTANCE;
    }

    @Override
    public final void 飋(LifecycleOwner owner) {
    }

    /** Looks the view up once and keeps it until the observed owner drops it. */
    public final Object getValue(Object thisRef, PropertyRef property) {
        // thisRef must be a DialogFragment, or this cast throws ClassCastException.
        Fragment fragment = (DialogFragment) thisRef;
        if (this.value == LazyFragmentView.Uninitialized.INSTANCE) {
            if (fragment.コ == null) {
                fragment.襺.蠲(this);
            } else {
                LiveData data = fragment.攡;
                ObserverCallback callback = new ObserverCallback(0, this);
                data.observe(fragment, new ObserverWrapper(callback));
            }
            this.value = this.viewProvider.provide(fragment);
        }
        return (View) this.value;
    }

    @Override
    public final void 鰫(LifecycleOwner owner) {
    }
}
