/*
 * Array adapter of text entries that works with the owning multi-choice dialog. Each time a row
 * view is produced, it reads that dialog's checked flag for the row and applies it to the dialog's
 * list view, so the list state follows the array rather than the row view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

/**
 * A version of ListAdapter that automatically checks the checkbox
 * of the associated item in the list view.
 */

public final class CheckableListAdapter extends ArrayAdapter<CharSequence> {
    public final MultiChoiceDialogFragment.MultiChoiceDialog dialog;

    public CheckableListAdapter(Context ctx, int listItemLayout, CharSequence[] items, MultiChoiceDialogFragment.MultiChoiceDialog dialog) {
        // android.R.id.text1 names the TextView inside each item layout that receives the entry
        // text.
        super(ctx, listItemLayout, android.R.id.text1, items);
        this.dialog = dialog;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);

        // Positions below zero or at or past the end of the checked array leave the list view
        // untouched and only return the row.
        if (position >= 0) {
            MultiChoiceDialogFragment.MultiChoiceDialog dlg = dialog;
            boolean[] checked = dlg.checked;
            if (position < (checked == null ? null : checked).length) {
                AbsListView lv = dlg.listView;
                (lv == null ? null : lv).setItemChecked(position,
                        (checked == null ? null : checked)[position]);
            }
        }
        return view;
    }
}
