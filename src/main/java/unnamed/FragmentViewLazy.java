package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

/**
 * Caches one view per fragment view lifecycle and resets to the uninitialized marker when that
 * lifecycle is destroyed, so a recreated view is looked up again.
 */
public final class FragmentViewLazy<T extends View> implements DefaultLifecycleObserver {
    public final Function2<Fragment, T> viewProvider;
    public Object value;

    public FragmentViewLazy(Function2 viewProvider) {
        this.viewProvider = viewProvider;
        this.value = LazyFragmentView.InnerUnset.INSTANCE;
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        // Unregisters first so the reset below runs once per observed lifecycle.
        owner.getLifecycle().removeObserver(this);
        this.value = LazyFragmentView.InnerUnset.INSTANCE;
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    /** Looks the view up once and keeps it until the observed owner drops it. */
    public final Object resolveView(Object thisRef, Object property) {
        Fragment fragment = (Fragment) thisRef;
        // The uninitialized marker, not null, means "not looked up yet", so a lookup result of
        // null is still cached.
        if (this.value == LazyFragmentView.InnerUnset.INSTANCE) {
            // With no view lifecycle owner yet, observes the fragment's own lifecycle; otherwise
            // observes the view lifecycle owner stream so each new view lifecycle gets this
            // observer.
            if (fragment.getView() == null) {
                fragment.getLifecycle().addObserver(this);
            } else {
                LiveData data = fragment.getViewLifecycleOwnerLiveData();
                data.observe(fragment, new ObserverAdapter(new DispatchFunction(0, this)));
            }
            this.value = this.viewProvider.apply(fragment);
        }
        return (View) this.value;
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }
}
