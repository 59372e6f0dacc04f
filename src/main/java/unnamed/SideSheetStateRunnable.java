/*
 * Applies a stored state to a SideSheetBehavior later. When run, it reads the view from viewRef
 * and calls 鷒 with the state, that view and false only if the view is non-null; otherwise nothing
 * happens.
 */
package unnamed;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetStateRunnable implements Runnable {

    public final SideSheetBehavior behavior;
    public final int state;

    public SideSheetStateRunnable(SideSheetBehavior sideSheetBehavior, int i) {
        this.behavior = sideSheetBehavior;
        this.state = i;
    }

    @Override
    public final void run() {
        SideSheetBehavior sideSheetBehavior = this.behavior;
        View view = (View) sideSheetBehavior.viewRef.get();
        if (view != null) {
            sideSheetBehavior.鷒(this.state, view, false);
        }
    }
}
