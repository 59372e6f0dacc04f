/*
 * Lazily builds a view from a fragment through the factory and caches it; getView fills the cache
 * on first use and onDestroy clears it, so the next getView builds a fresh view.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LazyFragmentView<T extends View> implements DefaultLifecycleObserver {
    public Object cachedView;
    public final Function2<Fragment, T> viewFactory;

    public LazyFragmentView(Function2 creator) {
        viewFactory = creator;
        // A sentinel rather than null marks the empty cache, so a null factory result still counts
        // as built.
        cachedView = LazyFragmentView.InnerUnset.INSTANCE;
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
        owner.getLifecycle().removeObserver(this);
        // Restoring the sentinel makes the next getView rebuild the view and register a new
        // observer.
        cachedView = LazyFragmentView.InnerUnset.INSTANCE;
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }

    public final Object getView(Object possibleFragment, Object dep) {
        Fragment fragment = (Fragment)possibleFragment;
        // Each cache fill registers one observer on the fragment's view lifecycle owner data
        // before building.
        if (cachedView == LazyFragmentView.InnerUnset.INSTANCE) {
            fragment.getViewLifecycleOwnerLiveData().observe(fragment, new ObserverAdapter(new DispatchFunction(0, this)));
            cachedView = viewFactory.apply(fragment);
        }
        return (View)cachedView;
    }

    public static final class InnerUnset {
        public static final InnerUnset INSTANCE = new InnerUnset();
    }
}
