/*
 * Links list scrolling to AppListFragment's image loader. A scroll state of 0 resumes the loader,
 * and any other state sets the enabled flag on its dispatcher queue unless force is set.
 */
package unnamed;

import android.widget.AbsListView;

import androidx.lifecycle.Lifecycle;

public final class ScrollStateListener implements AbsListView.OnScrollListener {
    public final AppListFragment fragment;

    public ScrollStateListener(AppListFragment appListFragment) {
        this.fragment = appListFragment;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        AppListFragment fragment = this.fragment;
        if (scrollState == 0) {
            // Resuming is skipped while the fragment is below RESUMED, so a paused or stopped
            // screen does not restart loading.
            if (fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                fragment.imageLoader.resume();
                return;
            }
            return;
        }
        // While scrolling, flag the loader unless it is already paused
        RunnableQueue state = fragment.imageLoader.dispatcher.queue;
        if (!state.force) {
            state.enabled = true;
        }
    }
}
