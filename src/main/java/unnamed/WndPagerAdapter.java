/*
 * Fragment pager adapter that tells its pages when they become or stop being the visible one.
 * instantiateItem records each page's fragment tag by position and destroyItem drops it, so
 * getExistingFragment can find live pages through the fragment manager. setPrimaryItem tracks the
 * current position and fragment and, on a change, runs updateFragmentStates. The owning window is
 * held weakly so a collected activity stops further commits.
 */
package unnamed;

import android.app.Activity;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.lang.ref.WeakReference;

public abstract class WndPagerAdapter extends FragmentPagerAdapter {
    
    public final WeakReference<Activity> activityRef;
    public final FragmentManager fragmentManager;
    public Fragment fragment;
    public final SparseArray<String> tags;
    public int position;
    
    /**
     * Stops every existing page except the current one, then starts the current one. Positions
     * with no recorded tag are looked up with a null tag.
     */
    public void updateFragmentStates() {
        int curPos = this.position;
        int size = getCount();
        for (int i2 = 0; i2 < size; i2++) {
            if (i2 != curPos) {
                Fragment f = getExistingFragment(i2);
                if (f instanceof LifecycleCallbacks) {
                    LifecycleCallbacks lifecycle = (LifecycleCallbacks) f;
                    lifecycle.onStop();
                }
            }
        }
        Fragment f2 = this.fragment;
        if (f2 instanceof LifecycleCallbacks) {
            ((LifecycleCallbacks) f2).onStart();
        }
    }
    
    @Override
    public final void finishUpdate(ViewGroup container) {
        // After the window has been collected the pending transaction is left uncommitted, and any
        // exception from the commit is swallowed.
        if (!(this.activityRef.get() != null)) {
            return;
        }
        try {
            // The base commits the pending transaction, guarded against re-entering the commit.
            super.finishUpdate(container);
        } catch (Exception unused) {
        }
    }
    
    public WndPagerAdapter(blBaseGgFrgWnd wnd, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activityRef = new WeakReference<>(wnd);
        this.tags = new SparseArray<>();
        this.fragmentManager = fragmentManager;
        // Starting at -1, which no page has, makes the first setPrimaryItem call count as a
        // change.
        this.position = -1;
        this.fragment = null;
    }
    
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The base reuses a fragment already in the manager for this position when one exists, so
        // the recorded tag covers reused fragments too.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        String tag = fragment.getTag();
        this.tags.put(position, tag);
        return fragment;
    }
    
    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // The base switches menu visibility and the max lifecycle from the old page to the new.
        super.setPrimaryItem(container, position, object);
        // Comparing before the assignment means repeated calls for the same position send no stop
        // or start callbacks.
        boolean positionUpdated = this.position != position;
        this.position = position;
        this.fragment = fragment;
        if (positionUpdated) {
            updateFragmentStates();
        }
    }
    
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        this.tags.remove(position);
    }
    
    public final Fragment getExistingFragment(int position) {
        // Only positions instantiated and not yet destroyed have a recorded tag.
        String tag = this.tags.get(position);
        FragmentManager manager = this.fragmentManager;
        return manager.findFragmentByTag(tag);
    }
}
