/*
 * Backs a list section where the user picks one of items. showDialog opens ChoiceDialogFragment
 * with the labels and the current index, and the fragment sends the tapped index back as "pos"
 * under its request key. onRestoreState applies a non-negative "pos" by updating the selection and
 * summary, then calling the subclass's onItemSelected.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.core.os.BundleKt;
import androidx.lifecycle.LifecycleOwner;

public abstract class SingleChoiceDialog2 extends ActionSection {
    public int[] itemCodes;
    public CharSequence[] items;
    public int selectedIndex;

    @Override // unnamed.ActionSection
    public final void onRestoreState(Bundle bundle) {
        int i = bundle.getInt("pos", -1);
        if (i >= 0) {
            selectItem(i);
            onItemSelected(i);
        }
    }

    public final void selectItem(int i) {
        // Out-of-range indexes are ignored, so selectedIndex and the summary keep their old
        // values; items must be set before this runs.
        if (i < 0 || i >= this.items.length) {
            return;
        }
        this.selectedIndex = i;
        setSummary(this.items[i].toString());
    }

    public SingleChoiceDialog2(Context context, LifecycleOwner owner, View view) {
        super(context, owner, view);
    }

    @Override // unnamed.ActionSection
    public final void showDialog(ListItemViewHolder viewHolder) {
        // Nothing opens unless both the host window check and the network check pass.
        if (!isHostWindowValid() || !checkNetworkOrWarn()) {
            return;
        }
        int noSelection = ChoiceDialogFragment.NO_SELECTION;
        HostActivity activity = (HostActivity) context;
        String charSequence = getTitle().toString();
        CharSequence[] charSequenceArr = this.items;
        int i = this.selectedIndex;
        ChoiceDialogFragment dialog = new ChoiceDialogFragment();
        kotlin.Pair entries = new kotlin.Pair<>("ent", charSequenceArr);
        // The "ent" and "pos" argument keys must match what onCreateDialog reads back.
        ConfirmDialogBase.Launcher.show(activity, this, charSequence, "gwy$rb", dialog, BundleKt.bundleOf(entries, new kotlin.Pair<>("pos", Integer.valueOf(i))));
    }

    public abstract void onItemSelected(int i);

    public static final class ChoiceDialogFragment extends ConfirmDialogBase implements DialogInterface.OnClickListener {
        public static final int NO_SELECTION = 0;

        @Override // android.content.DialogInterface.OnClickListener
        public final void onClick(DialogInterface dialogInterface, int i) {
            // The clicked index is sent back as "pos" and the dialog is dismissed, so a single tap
            // both picks and closes.
            ListItemViewHolder.sendEvent(this.requestKey, BundleKt.bundleOf(new kotlin.Pair<>("pos", Integer.valueOf(i))));
            dialogInterface.dismiss();
        }

        @Override
        public final Dialog onCreateDialog(Bundle bundle) {
            Bundle requiredArgs = getRequiredArgs();
            CharSequence[] charSequenceArray = requiredArgs.getCharSequenceArray("ent");
            int i = requiredArgs.getInt("pos");
            return DialogFactory.createDialogBuilder(requireContext()).setTitle(this.title).setSingleChoiceItems(charSequenceArray, i, this).create();
        }
    }
}
