package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

/**
 * Bottom-sheet dialog that can open fully expanded when expanded is set.
 */
public abstract class ExpandableBottomSheet extends BaseDialogFragment {
    public boolean expanded;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(鱄(), ج);
    }

    @Override
    public final void onDialogShown() {
        View contentView = コ;
        // Nothing happens unless expansion was requested and the content view exists.
        if ((!expanded) || (contentView == null)) {
            return;
        }
        View parent = (View) contentView.getParent();
        if (parent == null) {
            return;
        }
        BottomSheetBehavior bottomSheetBehavior;
        try {
            // The parent may have no bottom-sheet behavior attached; in that case this gives up
            // quietly.
            bottomSheetBehavior = BottomSheetBehavior.鰴(parent);
        } catch (Exception unused) {
            return;
        }

        bottomSheetBehavior.鸏(3);
        BottomSheetExpander bottomSheetExpander = new BottomSheetExpander(bottomSheetBehavior);
        ArrayList listeners = bottomSheetBehavior.虇;
        // The contains check prevents duplicate listeners across repeated shows, but it works only
        // if BottomSheetExpander defines equality.
        if (!listeners.contains(bottomSheetExpander)) {
            listeners.add(bottomSheetExpander);
        }
    }
}
