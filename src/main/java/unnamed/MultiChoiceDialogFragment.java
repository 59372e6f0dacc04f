/*
 * A settings row that holds entries with one checked flag each, shows them in a multi-choice
 * dialog and sets its summary from the checked labels. showDialog packs message, entries and flags
 * into arguments under the keys "m", "e" and "s". The nested dialog reads them back, preferring
 * saved state for the flags, and saves its flags under "s" again. onRestoreState takes an "s"
 * array, hands it to the subclass through onItemsChecked and refreshes the summary. valueMasks
 * gives each entry its bits, so getMask and toBooleans convert between flags and an int mask.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.R;
import androidx.appcompat.app.AlertDialog;
import androidx.core.os.BundleKt;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiChoiceDialogFragment extends ActionSection {
    public static final class MultiChoiceDialog extends ConfirmDialogBase {
        public static final int modeIndex = 0;
        /**
         * Per-entry flags, reachable by the adapter and the click listener through the dialog
         * instance passed to them.
         */
        public boolean[] checked;
        public ListView listView;

        @Override
        public final void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putBooleanArray("s", checked);
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getRequiredArgs();
            final CharSequence message = args.getCharSequence("m");
            final CharSequence[] entries = args.getCharSequenceArray("e");
            // After a recreation the flags come from saved state, so toggles made before it are
            // kept; message and entries always come from the arguments.
            if (savedInstanceState != null) {
                args = savedInstanceState;
            }
            checked = args.getBooleanArray("s");

            final Context ctx = requireContext();
            LayoutInflater inflater = LayoutInflater.from(ctx);
            View root = inflater.inflate(2131493140, null, false);

            TextView messageView = (TextView) ViewUtils.requireViewById(root, 2131297241);
            // A null or empty message hides the message view instead of showing a blank line.
            if (message != null && message.length() != 0) {
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
            }

            final ListView listView = (ListView) ViewUtils.requireViewById(root, 2131296790);
            this.listView = listView;

            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            TypedArray a = ctx.obtainStyledAttributes(null, R.styleable.AlertDialog, 2130968629, 0);
            // The item layout comes from the theme's multiChoiceItemLayout, with a fallback resource
            // if it is not set.
            final int listItemLayout = a.getResourceId(R.styleable.AlertDialog_multiChoiceItemLayout, 2131493192);
            // The TypedArray must be recycled once the layout id is read.
            a.recycle();

            ListAdapter adapter = new CheckableListAdapter(ctx, listItemLayout, entries, this);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new MultiChoiceItemClickListener(this));

            AlertDialog.Builder builder = DialogFactory.createDialogBuilder(requireContext());
            // The positive button gets no listener here, so pressing it only closes the dialog.
            return builder
                    .setTitle(title)
                    .setView(root)
                    .setPositiveButton(2131886269, null)
                    .create();
        }

    }

    public String message;
    public CharSequence[] entries;
    public boolean[] checkedItems;
    public int[] valueMasks;

    public MultiChoiceDialogFragment(Context ctx, LifecycleOwner owner, View view) {
        super(ctx, owner, view);
    }

    public abstract void onItemsChecked(boolean[] checked);

    @Override
    public final void onRestoreState(Bundle stateMap) {
        boolean[] v = stateMap.getBooleanArray("s");
        if (v != null) {
            checkedItems = v;
            onItemsChecked(v);
            updateSummary();
        }
    }

    public final void setCheckedItems(boolean[] flags) {
        final int size = entries.length;
        // A length mismatch with entries is ignored and the earlier flags stay; entries must
        // already be set, or reading its length throws.
        if (flags.length != size) {
            return;
        }
        checkedItems = flags;
        updateSummary();
    }

    @Override
    public final void showDialog(ListItemViewHolder vh) {
        // Nothing opens while the host window is invalid, when checkNetworkOrWarn fails, or before
        // any flags are set.
        if (!isHostWindowValid() || !checkNetworkOrWarn()
                || checkedItems == null) {
            return;
        }
        // The context must be a HostActivity, or this cast throws.
        final HostActivity activity = (HostActivity) context;

        String t = getTitle().toString();
        String m = message;
        CharSequence[] e = entries;
        boolean[] value = checkedItems;

        MultiChoiceDialog fragment = new MultiChoiceDialog();
        Bundle args = BundleKt.bundleOf(
                new kotlin.Pair<>("m", m),
                new kotlin.Pair<>("e", e),
                new kotlin.Pair<>("s", value));
        ConfirmDialogBase.Launcher.show(activity, this, t, "hgr$rb", fragment, args);
    }

    /**
     * Collects the labels of checked entries, e.g. flags {true, false, true} over A, B, C give [A,
     * C]; with none checked or no flags at all, a fixed string resource is shown instead.
     */
    public final void updateSummary() {
        List<String> labels = new ArrayList<>();
        if (checkedItems != null) {
            final int count = checkedItems.length;
            for (int i = 0; i < count; ++i) {
                if (checkedItems[i]) {
                    labels.add(entries[i].toString());
                }
            }
        }
        String summary;
        if (0 == labels.size()) {
            summary = context.getString(2131886951);
        } else {
            summary = TextFormats.joinTruncated(labels);
        }
        setSummary(summary);
    }

    /**
     * ORs the masks of checked entries: valueMasks {1, 2, 4} with flags {true, false, true} give
     * 5. valueMasks must be at least as long as checks.
     */
    public final int getMask(boolean[] checks) {
        int mask = 0;
        int N = checks.length;
        for (int i = 0; i < N; ++i) {
            if (checks[i]) {
                mask |= valueMasks[i];
            }
        }
        return mask;
    }

    /**
     * An entry is checked only when all its mask bits are set: valueMasks {1, 2, 6} with mask 5
     * give {true, false, false}, since 5 & 6 is 4. An entry whose mask is 0 always comes out true.
     */
    public final boolean[] toBooleans(int mask) {
        int value;
        final int count = entries.length;
        boolean[] items = new boolean[count];
        for (int i = 0; i < count; ++i) {
            value = valueMasks[i];
            items[i] = (mask & value) == value;
        }
        return items;
    }
}
