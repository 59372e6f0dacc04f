package unnamed;

import com.lorsaza.gphone.ap.R;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.lorsaza.gphone.ap.trigger.ui.EditRuleWnd;

import java.util.ArrayList;

/**
 * The rules page of the main window: RuleManager's rules in their stored order, each with a switch
 * that turns it on or off. A tap opens the rule's editor; the bottom bar makes a new rule.
 */
public final class RuleListFragment extends BaseFragment2 implements ViewActionListener {
    public final RuleManager ruleStore = RuleManager.Holder.INSTANCE;
    public RuleAdapter adapter;
    public ListView listView;

    /** Bus callback: the rules were reloaded. */
    public void onEventMainThread(RulesReloadEvent event) {
        if (adapter != null) {
            adapter.rebuildItems(ruleStore.getRules().size());
        }
    }

    /** Bus callback: a rule was made, deleted or moved (RuleManager.notifyRulesChanged). */
    public void onEventMainThread(ConditionWrapper event) {
        if (adapter != null) {
            adapter.rebuildItems(ruleStore.getRules().size());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusRegistry.registerLifecycle(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.page_rules_lists, container, false);
        adapter = new RuleAdapter(this);
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rules may have been edited elsewhere meanwhile (also on return from the editor).
        adapter.rebuildItems(ruleStore.getRules().size());
    }

    /** The bottom bar: a new rule at the end of the list, opened in its editor. */
    @Override
    public final void onAttach(View view) {
        openEditor(ruleStore.createRule(ruleStore.getRules().size(), false, false), true);
    }

    @Override
    public final boolean canDismiss() {
        return true;
    }

    public final void openEditor(ProfileRule rule, boolean isNewRule) {
        EditRuleWnd.startRuleEditor(requireActivity(), rule.ruleId, isNewRule, null, (Pair[]) null);
    }

    /** Rows of the rule list: the rule's name and its on/off switch. */
    public static final class RuleAdapter extends BaseAdapter {
        /** Listener of the rows of this list. */
        public interface RuleClickListener {
            void onRuleClick(ProfileRule rule, View row);

            void onRuleSwitched(ProfileRule rule, boolean enabled);
        }

        public final RuleListFragment fragment;
        public final ArrayList<ProfileRule> rules = new ArrayList<>();
        public final RuleClickListener listener;

        public RuleAdapter(RuleListFragment fragment) {
            this.fragment = fragment;
            listener = new OwnerCallback(fragment);
            rebuildItems(0);
        }

        /**
         * Reloads the rows from the rule store; count is the number of rows the caller expects
         * (the rows are the rules themselves, so it does not change what is loaded).
         */
        public final void rebuildItems(int count) {
            rules.clear();
            rules.addAll(fragment.ruleStore.getRules());
            notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            return rules.size();
        }

        @Override
        public final ProfileRule getItem(int position) {
            return rules.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return rules.get(position).ruleId;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_rule_lists, parent, false);
            }
            final ProfileRule rule = rules.get(position);
            TextView text = (TextView) ViewUtils.requireViewById(convertView, R.id.primary_text);
            text.setText(TextUtils.isEmpty(rule.name)
                    ? parent.getContext().getString(R.string.prof_unnamed) : rule.name);
            text.setTypeface(null, rule.enabled ? Typeface.BOLD : Typeface.NORMAL);
            convertView.setOnClickListener(v -> listener.onRuleClick(rule, v));
            CompoundButton toggle = (CompoundButton) ViewUtils.requireViewById(convertView, R.id.rule_switch_lists);
            toggle.setChecked(rule.enabled);
            toggle.setOnClickListener(v -> listener.onRuleSwitched(rule, ((CompoundButton) v).isChecked()));
            return convertView;
        }
    }
}
