package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Row click in {@link MultiChoiceDialogFragment.MultiChoiceDialog}: stores the row's new check
 * state in the dialog's flags and sends all flags under "s" to the row that opened the dialog.
 */
public final class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener {
    public final MultiChoiceDialogFragment.MultiChoiceDialog dialog;

    public MultiChoiceItemClickListener(MultiChoiceDialogFragment.MultiChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final boolean[] checked = dialog.checked;
        if (checked == null || position < 0 || position >= checked.length) {
            return;
        }
        checked[position] = dialog.listView.isItemChecked(position);
        final Bundle result = new Bundle();
        result.putBooleanArray("s", checked);
        ListItemViewHolder.sendEvent(dialog.requestKey, result);
    }
}
