/*
 * Keeps a multi-select dialog's pending selection in step as the user ticks or unticks entries.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.Set;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final MultiSelectPreferenceDialog state;
    public final CharSequence[] entries;

    public MultiChoiceListener(CharSequence[] charSequenceArr, MultiSelectPreferenceDialog multiSelectPrefDialog) {
        this.entries = charSequenceArr;
        this.state = multiSelectPrefDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i, boolean z) {
        Set set;
        MultiSelectPreferenceDialog multiSelectPrefDialog = this.state;
        set = multiSelectPrefDialog.pendingValues;
        // Ticking adds and unticking removes the text of entry i. The flag is set only when the
        // set really changed, so adding a value already present or removing one that is absent
        // leaves it as it was.
        if (z ? set.add(this.entries[i].toString()) : set.remove(this.entries[i].toString())) {
            multiSelectPrefDialog.changed = true;
        }
    }
}
