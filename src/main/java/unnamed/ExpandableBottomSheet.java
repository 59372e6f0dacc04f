/*
 * Dialog fragment base that shows its content in a material bottom sheet and, when the expanded
 * flag is set, opens the sheet fully once it is shown.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public abstract class ExpandableBottomSheet extends BaseDialogFragment {
    /**
     * Read in onDialogShown, so it must be set before the dialog appears.
     */
    public boolean expanded;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(requireContext(), getTheme());
    }

    @Override
    public final void onDialogShown() {
        View contentView = getView();
        // Nothing happens when expansion is off or the fragment has no view yet.
        if ((!expanded) || (contentView == null)) {
            return;
        }
        View parent = (View) contentView.getParent();
        if (parent == null) {
            return;
        }
        BottomSheetBehavior bottomSheetBehavior;
        // BottomSheetBehavior.from throws when the parent has no bottom sheet behavior; the sheet
        // is then left as it is.
        try {
            bottomSheetBehavior = BottomSheetBehavior.from(parent);
        } catch (Exception unused) {
            return;
        }

        // 3 is BottomSheetBehavior.STATE_EXPANDED.
        bottomSheetBehavior.setState(3);
        BottomSheetExpander bottomSheetExpander = new BottomSheetExpander(bottomSheetBehavior);
        // Adds the callback unless already added; that contains check prevents duplicate listeners
        // across repeated shows, but it works only if BottomSheetExpander defines equality.
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetExpander);
    }
}
