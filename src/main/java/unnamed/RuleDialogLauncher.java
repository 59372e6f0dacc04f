/*
 * Lets a list row edit an EnableRule action, meaning an on/off flag plus a rule id, through a
 * dialog with a radio group and a spinner of rules. Both values travel in bundles under the keys
 * "e" and "r". A click packs them into the dialog's arguments. The fragment loads them in onCreate
 * and shows them in onViewCreated. It reads the views back in onPause and sends them out in
 * onDestroy. A bundle with the same keys, arriving in onRestoreState, is written back into the
 * action.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.core.os.BundleCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.lorsaza.gphone.base.widget.constraint.blRadioGroup;

import java.util.ArrayList;
import java.util.List;

public final class RuleDialogLauncher extends LifecycleAwareView {

    /**
     * The flag and rule id are written straight into the current EnableRule. Marking the row's
     * data item dirty and rebuilding the title from the action's summary keeps the row in step
     * with the new values.
     */
    @Override
    public final void onRestoreState(Bundle state) {
        final EnableRule action = (EnableRule) this.currentItem;
        action.enabled = state.getBoolean("e");
        action.ruleId = state.getLong("r");
        dataItem.dirty = true;
        setTitle(action.getSummary());
    }

    @Override
    public final void onItemClick(ListItemViewHolder evt) {
        // Nothing opens when either the host-window check or the network check fails.
        if (!isHostWindowValid() || !checkNetworkOrWarn()) {
            return;
        }
        final EnableRule action = (EnableRule) this.currentItem;
        final FragmentActivity activity = (HostActivity) context;
        final CharSequence displayTitle = titleText.getText().toString();
        final String tag = RuleDialogFragment.TAG;
        final RuleDialogFragment fg = new RuleDialogFragment();
        // This inner bundle uses the same "r"/"e" keys that the fragment reads in onCreate, and it
        // is nested under ARG_KEY in the fragment's arguments.
        final Bundle args = BundleKt.bundleOf(new kotlin.Pair<>("r", action.ruleId), new kotlin.Pair<>("e", action.enabled));
        final FragmentManager fm = activity.getSupportFragmentManager();
        // A second click while a dialog with this tag already exists does nothing, and nothing is
        // shown once the activity window is invalid.
        if (fm.findFragmentByTag(tag) == null && !blBaseGgFrgWnd.IsWndInvalid(activity)) {
            final String flagText = tagState.key;
            fg.expanded = true;
            fg.setArguments(BundleKt.bundleOf(new kotlin.Pair<>(AbstractMessageDialog.TEXT_KEY, displayTitle),
                    new kotlin.Pair<>(AbstractMessageDialog.FLAG_KEY, flagText),
                    new kotlin.Pair<>(AbstractMessageDialog.ARG_KEY, args)));
            BaseDialogFragment.showIfAlive(activity, fg, fm, tag);
        }
    }

    public RuleDialogLauncher(Context context, LifecycleOwner owner, View view) {
        super(context, owner, view);
    }

    /**
     * The ruleId and enabled fields are the dialog's working copy of the action, kept in sync with
     * the views, saved state and the outgoing event.
     */
    public static final class RuleDialogFragment extends AbstractMessageDialog {
        public static final ValueFuture<Object>[] properties;
        public static final Companion Companion;
        public static final String TAG;

        public long ruleId;
        public boolean enabled;

        /**
         * Each view is looked up lazily by id; properties[0] goes with the radio group and
         * properties[1] with the spinner.
         */
        public final LazyFragmentView rgEnable = new LazyFragmentView<blRadioGroup>(new FragmentViewLookup(R.id.rgEnable));
        public final LazyFragmentView spRules = new LazyFragmentView<Spinner>(new FragmentViewLookup(R.id.spRules));

        /**
         * Snapshot of the rules taken at construction; spinner positions map index for index onto
         * this list in both onViewCreated and onPause.
         */
        public final List<ProfileRule> rules;

        static {
            properties = new ValueFuture[]{
                    new PropertyAccessor(RuleDialogFragment.class, "m_rgEnable",
                            "getM_rgEnable()Lcom/lorsaza/gphone/base/widget/constraint/blRadioGroup;"),
                    new PropertyAccessor(RuleDialogFragment.class, "m_spRules", "getM_spRules()Landroid/widget/Spinner;")};
            Companion = new Companion();
            TAG = RuleDialogFragment.class.getName();
        }

        public RuleDialogFragment() {
            CoreApp.InstanceHolder.getInstance();
            rules = ListUtil.toList(RuleManager.Holder.INSTANCE.getRules());
        }

        /**
         * Reads the chosen state and rule from the views.
         */
        @Override
        public final void onPause() {
            // Enabled becomes true only when the "on" button is the checked one; any other checked
            // id gives false.
            enabled = ((blRadioGroup) rgEnable.getView(this, properties[0])).checkedId == R.id.rbOn;

            final int pos = ((Spinner) spRules.getView(this, properties[1])).getSelectedItemPosition();
            // The bounds check leaves ruleId as it was when the spinner has no selection (position
            // -1) or the list is empty.
            if (pos >= 0 && pos < rules.size()) {
                ruleId = rules.get(pos).ruleId;
            }

            super.onPause();
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Pulls out the nested bundle that the launcher stored under ARG_KEY.
            final Bundle args = (null == getArguments()) ? null : BundleCompat.getParcelable(getArguments(), ARG_KEY, Bundle.class);

            // Saved state wins over the arguments, so the choice written in onSaveInstanceState
            // survives recreation instead of being reset to the launcher's values.
            enabled = (null != savedInstanceState) ? savedInstanceState.getBoolean("e") : args.getBoolean("e");
            ruleId = (null != savedInstanceState) ? savedInstanceState.getLong("r") : args.getLong("r");
        }

        @Override
        public final void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);

            outState.putBoolean("e", enabled);
            outState.putLong("r", ruleId);
        }

        @Override
        public final void onDestroy() {
            // onPause has already run by this point, so the event carries the last values read
            // from the views.
            ListItemViewHolder.sendEvent(message, BundleKt.bundleOf(new kotlin.Pair<>("e", enabled), new kotlin.Pair<>("r", ruleId)));
            super.onDestroy();
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.cd_rule, container, false);
        }

        @Override
        public final void onViewCreated(View view, Bundle savedInstanceState) {
            ((blRadioGroup) rgEnable.getView(this, properties[0])).check(enabled ? R.id.rbOn : R.id.rbOff);

            final Spinner spRules = (Spinner) this.spRules.getView(this, properties[1]);
            final Context context = requireContext();

            final List<CharSequence> names = new ArrayList<>();
            // A rule whose shouldApply() is false gets a marker character before its name, e.g.
            // "Night" becomes marker + "Night"; other names are shown as they are.
            for (final ProfileRule item : rules) {
                String name = item.name;
                if (!item.shouldApply()) {
                    name = InstallerExtractor.concat("\u2757", name);
                }
                names.add(name);
            }

            final ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(context,
                    android.R.layout.simple_spinner_item, names.toArray(new CharSequence[0]));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spRules.setAdapter(adapter);

            // Finds the first rule with a matching id; with ids [5, 9, 12] and ruleId 9, pos
            // becomes 1. With no match, -1 is passed to setSelection.
            int pos = -1;
            for (int i = 0; i < rules.size(); ++i) {
                if (ruleId == rules.get(i).ruleId) {
                    pos = i;
                    break;
                }
            }
            spRules.setSelection(pos);
        }

        public static final class Companion {}
    }
}
