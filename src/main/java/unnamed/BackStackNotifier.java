/*
 * Runnable that tells every back stack change listener registered on the given FragmentManager
 * about a change, calling onBackStackChanged on each in list order.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public final class BackStackNotifier implements Runnable
{
    public final FragmentManager fragmentManager;
    
    public BackStackNotifier(final FragmentManager paramFragmentManager) {
        this.fragmentManager = paramFragmentManager;
    }

    @Override
    public final void run() {
        // The loop runs over a copy, so a listener that adds or removes listeners during its
        // callback does not disturb it.
        final ArrayList<FragmentManager.OnBackStackChangedListener> listeners = new ArrayList<>(this.fragmentManager.mBackStackChangeListeners);
        final int size = listeners.size();
        int n = 0;
        while (n < size) {
            final Object value = listeners.get(n);
            ++n;
            ((FragmentManager.OnBackStackChangedListener)value).onBackStackChanged();
        }
    }
}
