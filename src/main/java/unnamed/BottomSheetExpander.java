/*
 * Bottom sheet callback that keeps the sheet fully expanded by overriding any drag the user
 * starts.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetExpander extends BottomSheetBehavior.BottomSheetCallback {
    public final BottomSheetBehavior behavior;

    public BottomSheetExpander(BottomSheetBehavior bottomSheetBehavior) {
        this.behavior = bottomSheetBehavior;
    }

    @Override // com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
    public final void onSlide(View view, float slideOffset) {
    }

    @Override // com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
    public final void onStateChanged(View view, int i) {
        // State 1 is STATE_DRAGGING, and setting state 3, STATE_EXPANDED, snaps the sheet back
        // open so it cannot be dragged down or hidden.
        if (i == 1) {
            this.behavior.setState(3);
        }
    }
}
