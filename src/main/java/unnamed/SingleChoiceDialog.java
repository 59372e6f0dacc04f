/*
 * Keeps parallel arrays of labels and int values plus the index of the chosen entry, whose label
 * becomes the row's title. A click opens ChoiceDialogFragment with the labels and the current
 * index. The tapped position comes back in a bundle under "pos", which selects the entry and then
 * notifies onSelected.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.os.BundleKt;
import androidx.lifecycle.LifecycleOwner;

/**
 * Row that lets the user pick one of several labelled values in a dialog.
 * Subclasses set the choices with setItems(CharSequence[], int[]) and
 * receive the picked index in onSelected(int).
 */
public abstract class SingleChoiceDialog extends LifecycleAwareView {

    // --- fields ---
    public int selectedIndex;
    public int[] values;
    public CharSequence[] entries;

    /**
     * Linear search where the first matching value wins; when none matches, the first label is the
     * fallback, e.g. values {10,20,30} with 25 gives labels[0]. Both arrays must be non-empty and
     * aligned.
     */
    public static final CharSequence findLabel(CharSequence[] labels,
                                               int[] values,
                                               int currentValue) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == currentValue) return labels[i];
        }
        return labels[0];
    }

    /**
     * Any out-of-range index, including -1, maps to the first value.
     */
    public final int valueAt(int index) {
        if (index < 0 || index >= values.length) {
            return values[0];
        }
        return values[index];
    }

    @Override
    public void onRestoreState(Bundle arg) {
        // The -1 default makes a bundle without "pos" do nothing.
        int idx = arg.getInt("pos", -1);
        if (idx >= 0) {
            select(idx);
            onSelected(idx);
        }
    }

    /**
     * select + setTitle(...)
     */
    public final void select(int index) {
        // Before setItems has run, or for an out-of-range index, the selection and title stay as
        // they are.
        if (null == entries) return;
        if (index < 0 || index >= entries.length) return;

        this.selectedIndex = index;
        String entryStr = entries[index].toString();
        setTitle(entryStr);
    }

    /**
     * Sets the labels and their values and selects the first one.
     */
    public final void setItems(CharSequence[] strings,
                               int[] intConstants) {
        this.entries = strings;
        this.values = intConstants;
        select(0);
    }

    /**
     * Shows the choice dialog; the picked index comes back in onRestoreState.
     */
    public void showDialog() {
        HostActivity dwq = (HostActivity) context;
        String title = getText().toString();

        ChoiceDialogFragment rb = new ChoiceDialogFragment();
        // The "ent" and "pos" keys here must match what onCreateDialog reads.
        ConfirmDialogBase.Launcher.show(dwq, this, title, "ekl$rb", rb,
                BundleKt.bundleOf(new kotlin.Pair<>("ent", entries), new kotlin.Pair<>("pos", selectedIndex)));
    }

    /**
     * Returns the first index holding the value and falls back to 0 when it is absent, e.g. values
     * {1,4,8}: 8 gives 2 and 3 gives 0.
     */
    public final int indexOfValue(int value) {
        int index = -1;
        for (int i = 0; i < values.length; i++) {
            if (value == values[i]) {
                index = i;
                break;
            }
        }
        return (index >= 0) ? index : 0;
    }

    @Override
    public final void onItemClick(ListItemViewHolder event) {
        if (!isHostWindowValid() || !checkNetworkOrWarn()) {
            return;
        }
        showDialog();
    }

    public abstract void onSelected(int index);

    public SingleChoiceDialog(Context context, LifecycleOwner lifecycleOwner, View view) {
        super(context, lifecycleOwner, view);
    }

    // --- nested class ---

    /**
     * The single-choice dialog. The clicked index is sent back as "pos".
     */
    public static final class ChoiceDialogFragment extends ConfirmDialogBase implements DialogInterface.OnClickListener {

        public static final int requestCode = 0;

        /**
         * which is the tapped row's position; dismissing right away makes a single tap both choose
         * and close.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Send back "pos" = clicked index
            ListItemViewHolder.sendEvent(requestKey, BundleKt.bundleOf(new kotlin.Pair<>("pos", which)));
            dialog.dismiss();
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getRequiredArgs();

            CharSequence[] labels = args.getCharSequenceArray("ent");
            // The current selection is the row checked when the list first appears.
            int selectedIndex = args.getInt("pos");

            AlertDialog.Builder builder = DialogFactory.createDialogBuilder(
                    requireContext());

            return builder
                    .setTitle(title)
                    .setSingleChoiceItems(labels, selectedIndex, this)
                    .create();
        }
    }
}
