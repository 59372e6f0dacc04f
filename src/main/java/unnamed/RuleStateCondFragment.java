/*
 * Edits one rule-state condition: one picker chooses which rule it refers to and a second chooses
 * one of four states. The rule list is read once at construction, and onCreate restores the
 * condition's index and RuleState from saved state or arguments. onItemEvent then edits that
 * RuleState in place and marks it changed, and onDestroy hands the result to the target fragment
 * through StateChangeListener if anything changed. Without rules, an index or a state, the dialog
 * dismisses itself and onCreateView builds an empty layout.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.os.BundleCompat;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.trigger.condition.RuleStateCond;

import java.util.ArrayList;
import java.util.List;

public final class RuleStateCondFragment extends BaseSetting implements ListItemViewHolder.ItemEventListener {
    public static final int OPEN_DOCUMENT_INDEX = 0;

    /**
     * The condition picker's positions index directly into this list.
     */
    public final List<ProfileRule> conditions;
    /**
     * Index read from argument "p" and passed back to the listener; -1 means none was given.
     */
    public int selectedIndex = -1;
    public RuleStateCond.RuleState ruleState;
    public boolean stateChanged;
    public ChoicePreference2 conditionPicker;
    public ChoicePreference2 operatorPicker;

    /** parent should implement this */
    public interface StateChangeListener {
        void onRuleStateChanged(int selectedIndex, RuleStateCond.RuleState ruleState);
    }

    public RuleStateCondFragment() {
        CoreApp.InstanceHolder.getInstance();
        conditions = ListUtil.toList(RuleManager.Holder.INSTANCE.getRules());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args;
        if (!conditions.isEmpty()
                && (args = getArguments()) != null
                && (selectedIndex = args.getInt("p", -1)) != -1) {
            RuleStateCond.RuleState state = null;
            if (savedInstanceState != null) {
                // Saved state takes priority over the arguments, so a recreated fragment keeps
                // edits made before recreation; the changed flag follows the same order.
                state = BundleCompat.getParcelable(savedInstanceState, "s", RuleStateCond.RuleState.class);
            }
            if (state == null) {
                state = BundleCompat.getParcelable(args, "s", RuleStateCond.RuleState.class);
            }

            if (state != null) {
                ruleState = state;

                if (savedInstanceState != null) {
                    stateChanged = savedInstanceState.getBoolean("c", false);
                } else {
                    stateChanged = args.getBoolean("c", false);
                }
                return;
            }
        }

        // Reached when any requirement is missing; ruleState then stays null, so onCreateView and
        // onDestroy do nothing with it.
        dismissSafely();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("s",
                ruleState != null ? ruleState : null);
        outState.putBoolean("c", stateChanged);
    }

    @Override
    public void onDestroy() {
        // Unchanged edits are not reported, and the target must still be added and implement
        // StateChangeListener.
        if (!conditions.isEmpty()
                && ruleState != null
                && selectedIndex >= 0
                && stateChanged) {
            final var parent = getTargetFragment();
            if (parent instanceof StateChangeListener && parent.isAdded()) {
                ((StateChangeListener) parent).onRuleStateChanged(selectedIndex, ruleState != null ?
                        ruleState : null);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onTitleEvent(TitledView item) {

    }

    @Override
    public void onItemEvent(ListItemViewHolder holder, int position) {
        if (holder == conditionPicker) {
            if (position >= 0 && position < conditions.size()) {
                // The condition stores the chosen rule's id, not its position; a position outside
                // the list is ignored.
                ruleState.m_lId = conditions.get(position).ruleId;
                stateChanged = true;
            }
        } else if (holder == operatorPicker) {
            // The operator position is stored directly as m_nState, so the order of the four
            // entries in onCreateView defines the state values.
            ruleState.m_nState = position;
            stateChanged = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final var context = requireActivity();
        final var layoutView = new LinearLayout(context);
        layoutView.setOrientation(LinearLayout.VERTICAL);

        if (conditions.isEmpty()
                || ruleState == null
                || selectedIndex < 0) {
            return layoutView;
        }

        final var lc = getViewLifecycleOwner();

        conditionPicker = new ChoicePreference2(context, lc, layoutView);
        conditionPicker.setText3(getString(2131887115));

        final var items = new ArrayList<String>();
        for (final var rule : conditions) {
            String name = rule.name;
            if (!rule.shouldApply()) {
                // mark rules that are not applied
                name = InstallerExtractor.concat("\u2757", name);
            }
            items.add(name);
        }
        conditionPicker.setEntries(items.toArray(new CharSequence[]{}));

        int which = -1;
        int i = -1;
        // Finds the position of the rule whose id the state holds; if none matches, which stays
        // -1.
        for (final var rule : conditions) {
            ++i;
            final var st = ruleState != null ? ruleState : null;
            if (st.m_lId == rule.ruleId) {
                which = i;
                break;
            }
        }

        // assignment: get index from id
        conditionPicker.setIndex(which);

        conditionPicker.listener = this;

        operatorPicker = new ChoicePreference2(context, lc, layoutView);
        operatorPicker.setText3(getString(2131887178));
        final var entries = new CharSequence[]{
                getString(2131886166),
                getString(2131886944),
                getString(2131886579),
                getString(2131886499)
        };
        operatorPicker.setEntries(entries);

        // m_nState is used directly as the picker position, the reverse of onItemEvent.
        operatorPicker.setIndex((ruleState != null ? ruleState : null).m_nState);
        operatorPicker.listener = this;

        return layoutView;
    }

}
